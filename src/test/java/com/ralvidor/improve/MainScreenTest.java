/*
 * Checks that MainScreen's time button shows the hour and a zero-padded minute, and that the
 * number-picker dialog writes a newly picked time back to that button.
 */
package com.ralvidor.improve;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void setWritesThePickedTimeWithPaddedMinutes() {
        MainScreen activity = Robolectric.buildActivity(MainScreen.class).setup().get();
        Button time = activity.findViewById(R.id.year);
        assertEquals(activity.hour + ":" + String.format("%02d", activity.minute), time.getText().toString());

        time.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker hours = dialog.findViewById(R.id.numberPicker1);
        // Wrapping by 24 keeps the next hour valid, so 23 becomes 0.
        int later = (activity.hour + 1) % 24;
        hours.setValue(later);
        // NumberPicker.setValue does not call the change listener, so the test calls it by hand
        // with the old and new hour.
        shadowOf(hours).getOnValueChangeListener().onValueChange(hours, activity.hour, later);
        ((NumberPicker) dialog.findViewById(R.id.numberPicker2)).setValue(5);
        dialog.findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Minute 5 is shown as "05".
        assertEquals(later + ":05", time.getText().toString());
    }
}
