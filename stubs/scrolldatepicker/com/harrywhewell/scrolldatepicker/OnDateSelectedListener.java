// Plain stand-in for the scroll date picker's OnDateSelectedListener (com.harrywhewell.scrolldatepicker),
// written for this project.
package com.harrywhewell.scrolldatepicker;

import java.util.Date;

public interface OnDateSelectedListener {

    void onDateSelected(Date date);
}
