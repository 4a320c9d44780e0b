// Plain stand-in for TastyToast (com.sdsmdg.tastytoast.TastyToast), written for this project: makeText gives a
// plain android.widget.Toast with the text and length; the type only names the kind of message.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {

    public static final int SUCCESS = 1;
    public static final int ERROR = 2;

    public static Toast makeText(Context context, String msg, int length, int type) {
        return Toast.makeText(context, msg, length);
    }
}
