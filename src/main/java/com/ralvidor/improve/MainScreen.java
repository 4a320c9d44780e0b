/*
 * Time label that the user changes through a dialog with an hour wheel and a minute wheel. The
 * hour and minute are read once, when the activity object is built. They serve as the button's
 * first label, as the dialog's starting values and as the lowest minute allowed at the current
 * hour. Pressing Set writes the chosen time back onto the button.
 */
package com.ralvidor.improve;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

public class MainScreen extends AppCompatActivity {

    Button timeButton;
    /**
     * These initializers run at construction, so the captured time stays fixed for the life of
     * this activity, even when the dialog is reopened later.
     */
    final Calendar calendar = Calendar.getInstance();
    final int hour = calendar.get(Calendar.HOUR_OF_DAY);
    final int minute = calendar.get(Calendar.MINUTE);
    int year = Calendar.getInstance().get(Calendar.YEAR);
    static Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainscreen);
        timeButton = (Button) findViewById(R.id.year);
        // The hour is not padded but minutes are: 9 and 5 become "9:05".
        timeButton.setText(hour + ":" + String.format("%02d", minute));
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog();
            }
        });
    }

    /**
     * A new dialog is built on each click, so any earlier choice is not kept in the wheels.
     */
    public void showTimePickerDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Year Picker");
        dialog.setContentView(R.layout.timedialog);
        Button btnSet = (Button) dialog.findViewById(R.id.button1);
        Button btnCancel = (Button) dialog.findViewById(R.id.button2);
        final TextView textView=(TextView) dialog.findViewById(R.id.title_text);
        textView.setText(hour+":"+String.format("%02d", minute));
        final NumberPicker nopicker = (NumberPicker) dialog.findViewById(R.id.numberPicker1);
        final  NumberPicker nopicker1 = (NumberPicker) dialog.findViewById(R.id.numberPicker2);
        // The hour wheel runs 0 to 23.
        nopicker.setMaxValue(23);
        nopicker.setMinValue(0);
        nopicker.setWrapSelectorWheel(false);
        // The hour wheel starts at the current hour.
        nopicker.setValue(hour);
        nopicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        nopicker1.setMaxValue(59);
        // At the current hour, minutes earlier than now cannot be picked.
        nopicker1.setMinValue(minute);
        nopicker1.setWrapSelectorWheel(false);
        nopicker1.setValue(minute);
        nopicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Moving away from the captured hour lowers the minute floor to 0, and returning restores
        // it. Opened at 14:30, hour 15 allows 0–59, and going back to 14 raises any minute below
        // 30 to 30. Hours earlier than the captured one have no floor.
        nopicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (nopicker.getValue() == hour) {
                    nopicker1.setMinValue(minute);
                } else {
                    nopicker1.setMinValue(0);
                }
            }
    });
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hour 15 with minute 7 gives "15:07".
                timeButton.setText(String.valueOf(nopicker.getValue()+":" +String.format("%02d", nopicker1.getValue())));
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and leaves the label unchanged.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
