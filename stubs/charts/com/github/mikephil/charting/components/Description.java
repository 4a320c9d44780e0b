// Plain stand-in for MPAndroidChart's Description, written for this project: keeps whether it is shown.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
