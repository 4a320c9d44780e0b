/*
 * Edits a recent work-done entry (extra "editwdserialdata"): its title, details and time taken
 * ("H:MM", carried in DEPTID), picked with the same hour/minute dialog as WEnterUser. The whole
 * entry goes back with POST editworkdones, which updates the row with this SRNO.
 */
package com.ralvidor.improve;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvidor.improve.Models.Workdone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditWorkdone extends AppCompatActivity {

    /**
     * Read from the intent; saving writes the edits into this same object and posts it.
     */
    Workdone wd;
    EditText wtype, wdetails;
    Button timeButton, savebtn;
    /**
     * Time taken as "H:MM"; it starts from the entry's DEPTID and changes only when Set is pressed
     * in the picker dialog.
     */
    String timetaken;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editworkdone);

        Toolbar toolbar = findViewById(R.id.editwdtoolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The starter must put a Workdone under this key; without it wd is null and the lines
        // below fail.
        wd = (Workdone) getIntent().getSerializableExtra("editwdserialdata");

        TextView date = findViewById(R.id.editwddate);
        wtype = findViewById(R.id.editwdtype);
        wdetails = findViewById(R.id.editwddetails);
        timeButton = findViewById(R.id.editwdtime);
        savebtn = findViewById(R.id.editwdsave);

        // The T between the date and the time becomes a space for display.
        date.setText(wd.getTIME().replace("T", " "));
        wtype.setText(wd.getTYPE());
        wdetails.setText(wd.getDETAILS());
        timetaken = wd.getDEPTID();
        timeButton.setText(timetaken);

        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog();
            }
        });

        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String wtypestr = wtype.getText().toString();
                String wdetailsstr = wdetails.getText().toString();
                // Only empty strings are rejected, and the texts are sent as typed, not trimmed. A
                // colon in timetaken is required because the picker dialog splits on it.
                if (wtypestr.isEmpty() || wdetailsstr.isEmpty() || timetaken == null || !timetaken.contains(":")) {
                    Toast.makeText(getApplicationContext(), "Please Enter all Details", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The edits go into the received object, so every other field, SRNO included, is
                // sent back unchanged and the server can find the row to update.
                wd.setTYPE(wtypestr);
                wd.setDETAILS(wdetailsstr);
                wd.setDEPTID(timetaken);

                API.getService().editworkdone(wd).enqueue(new Callback<Workdone>() {
                    @Override
                    public void onResponse(Call<Workdone> call, Response<Workdone> response) {
                        if (!response.isSuccessful()) {
                            // A non-2xx reply shows the same message as a network failure; null is
                            // passed as the Throwable because onFailure never reads it.
                            onFailure(call, null);
                            return;
                        }
                        Toast.makeText(getApplicationContext(), "Workdone updated successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailure(Call<Workdone> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Workdone could not be updated", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Hours 0-23 and minutes 0-59, starting at the entry's current time taken; Set writes "H:MM".
     */
    public void showTimePickerDialog() {
        final Dialog d = new Dialog(EditWorkdone.this);
        d.setTitle("Time Picker");
        d.setContentView(R.layout.timedialog);
        Button b1 = (Button) d.findViewById(R.id.button1);
        Button b2 = (Button) d.findViewById(R.id.button2);
        final NumberPicker nopicker = (NumberPicker) d.findViewById(R.id.numberPicker1);
        final NumberPicker nopicker1 = (NumberPicker) d.findViewById(R.id.numberPicker2);

        // Defaults of 0 hours and 10 minutes stay when timetaken cannot be parsed. Example: "2:05"
        // gives 2 and 5; a null timetaken or one without a colon throws inside the try. If only
        // the minutes part fails, the parsed hours are kept with 10 minutes.
        int hours = 0, minutes = 10;
        try {
            String[] split_time = timetaken.split(":", 2);
            hours = Integer.parseInt(split_time[0]);
            minutes = Integer.parseInt(split_time[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        nopicker.setMaxValue(23);
        nopicker.setMinValue(0);
        // Wrapping is off before setValue, so an out-of-range parsed value is clamped to the
        // nearest end rather than wrapped.
        nopicker.setWrapSelectorWheel(false);
        nopicker.setValue(hours);
        // Blocking descendant focus stops the inner text field from taking focus, so the values
        // change only by scrolling.
        nopicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        nopicker1.setMaxValue(59);
        nopicker1.setMinValue(0);
        nopicker1.setWrapSelectorWheel(false);
        nopicker1.setValue(minutes);
        nopicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hours are written without padding and minutes with two digits: 1 hour 5 minutes
                // becomes "1:05", and 12 and 30 become "12:30".
                timetaken = nopicker.getValue() + ":" + String.format("%02d", nopicker1.getValue());
                timeButton.setText(timetaken);
                d.dismiss();
            }
        });
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves timetaken and the button text as they were.
                d.dismiss();
            }
        });
        d.show();
    }
}
