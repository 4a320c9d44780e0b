/*
 * Form for a new reminder of the signed-in user: title, details, date and time, and the repeat
 * type (1 does not repeat, 2 daily, 3 on the checked days of the week). It is saved on the server
 * with POST api/Reminders; the id the server answers with names the local copy
 * (DatabaseHelper.addNotification, plus its days for type 3) and its alarm, which AlarmReceiver
 * turns into a notification when due. The JSON keys are the ones the reminder push carries.
 */
package com.ralvidor.improve.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.ralvidor.improve.Models.Reminder;
import com.ralvidor.improve.R;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.api.APIResponse;
import com.ralvidor.improve.api.DataModelAgent;
import com.ralvidor.improve.api.DataModelCallbacks;
import com.ralvidor.improve.database.DatabaseHelper;
import com.ralvidor.improve.receivers.AlarmReceiver;
import com.ralvidor.improve.utils.AlarmUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddReminderActivity extends AppCompatActivity {

    /**
     * Spinner position p becomes repeatType p + 1, so this order must stay "no repeat", daily,
     * weekly to match types 1 to 3.
     */
    private static final String[] REPEAT_TYPES = {"Does not repeat", "Daily", "On days of the week"};
    /**
     * Index 0 is Sunday, matching days[] and daysOfWeek; checked names are joined into DaysOfWeek,
     * so Monday and Wednesday checked give "Mon,Wed".
     */
    private static final String[] DAY_NAMES = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    EditText title, details;
    Button datebtn, timebtn, savebtn;
    Spinner repeatspinner;
    LinearLayout dayslayout;
    /**
     * Filled in onCreate in the same Sunday-first order as DAY_NAMES.
     */
    CheckBox[] days = new CheckBox[7];
    /**
     * One calendar holds the chosen date and time and feeds the buttons, the request, the local
     * copy and the alarm.
     */
    Calendar calendar;
    /**
     * Starts as 1 so it matches the spinner's first item before onItemSelected first runs.
     */
    int repeatType = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addreminder);

        Toolbar toolbar = findViewById(R.id.addremindertoolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title = findViewById(R.id.addremindertitle);
        details = findViewById(R.id.addreminderdetails);
        datebtn = findViewById(R.id.addreminderdate);
        timebtn = findViewById(R.id.addremindertime);
        repeatspinner = findViewById(R.id.addreminderrepeat);
        dayslayout = findViewById(R.id.addreminderdays);
        savebtn = findViewById(R.id.addreminderbtn);
        days[0] = findViewById(R.id.addremindersun);
        days[1] = findViewById(R.id.addremindermon);
        days[2] = findViewById(R.id.addremindertue);
        days[3] = findViewById(R.id.addreminderwed);
        days[4] = findViewById(R.id.addreminderthu);
        days[5] = findViewById(R.id.addreminderfri);
        days[6] = findViewById(R.id.addremindersat);

        // Starts at the current moment with seconds and milliseconds cleared, so the alarm fires
        // at the start of the chosen minute and NextDateTime ends in ":00".
        calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        showdatetime();

        datebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(AddReminderActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // This overload sets only year, month and day and keeps the chosen time;
                        // month is zero-based, as the picker delivers it.
                        calendar.set(year, month, dayOfMonth);
                        showdatetime();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        timebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(AddReminderActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Only hour and minute change, so the date and the cleared seconds stay.
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        showdatetime();
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        });

        repeatspinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, REPEAT_TYPES));
        repeatspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, "Daily" at position 1 gives type 2; the day checkboxes are shown
                // only for type 3.
                repeatType = position + 1;
                dayslayout.setVisibility(repeatType == 3 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void showdatetime() {
        // These patterns are only for display; the request and the local copy use their own
        // formats below.
        datebtn.setText(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
        timebtn.setText(new SimpleDateFormat("HH:mm").format(calendar.getTime()));
    }

    public void save() {
        final String titlestr = title.getText().toString().trim();
        final String detailsstr = details.getText().toString().trim();
        // Only the title is required; details may be empty.
        if (titlestr.isEmpty()) {
            Toast.makeText(this, "Please enter a title", Toast.LENGTH_SHORT).show();
            return;
        }
        final boolean[] daysOfWeek = new boolean[7];
        StringBuilder daystext = new StringBuilder();
        // For types 1 and 2, daysOfWeek stays all false and daysstr stays empty, and both are
        // still sent.
        if (repeatType == 3) {
            for (int i = 0; i < 7; i++) {
                daysOfWeek[i] = days[i].isChecked();
                if (daysOfWeek[i]) {
                    if (daystext.length() > 0)
                        daystext.append(",");
                    daystext.append(DAY_NAMES[i]);
                }
            }
            // A weekly reminder with no day checked is refused before any request is made.
            if (daystext.length() == 0) {
                Toast.makeText(this, "Please select the days", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        final String daysstr = daystext.toString();
        // The stored idno must be numeric for parseInt to succeed; the same value is sent as both
        // UserId and AddedBy.
        final int userid = Integer.parseInt(PrefUtils.getAppIdno(this));
        final String compcode = PrefUtils.getAppCC(this);

        JsonObject jobj = new JsonObject();
        jobj.addProperty("Title", titlestr);
        jobj.addProperty("Details", detailsstr);
        // Local time with no zone; for example, 9 March 2024 at 14:30 is sent as
        // "2024-03-09T14:30:00".
        jobj.addProperty("NextDateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(calendar.getTime()));
        jobj.addProperty("RepeatType", repeatType);
        jobj.addProperty("DaysOfWeek", daysstr);
        jobj.addProperty("UserId", userid);
        jobj.addProperty("CompCode", compcode);
        jobj.addProperty("AddedBy", userid);

        DataModelAgent.getInstance().addReminder(jobj, new DataModelCallbacks() {
            @Override
            public void onAPIResponse(APIResponse resObj) {
                // A missing response or status "F" shows the server's message, and nothing is
                // stored or scheduled, so the form stays open for another try.
                if (resObj.response == null || resObj.status.equals("F")) {
                    Toast.makeText(AddReminderActivity.this, resObj.message, Toast.LENGTH_SHORT).show();
                    return;
                }
                Reminder reminder = new Reminder();
                // The server's id becomes the local id, so the stored row, the alarm request code
                // and the notification all share the id that AlarmReceiver looks up. The same
                // calendar gives setDateAndTime "202403091430" and setDateTime "2024-03-09 14:30",
                // and ForeverState is "true" for types 2 and 3.
                reminder.setId(resObj.id)
                        .setTitle(titlestr)
                        .setContent(detailsstr)
                        .setDateAndTime(new SimpleDateFormat("yyyyMMddHHmm").format(calendar.getTime()))
                        .setRepeatType(repeatType)
                        .setForeverState(Boolean.toString(repeatType != 1))
                        .setNumberToShow(1)
                        .setNumberShown(1)
                        .setIcon(getString(R.string.default_icon_value))
                        .setColour(getString(R.string.default_colour_value))
                        .setInterval(1)
                        .setUserId(userid)
                        .setDays(daysstr)
                        .setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime()))
                        .setCompCode(compcode)
                        .setAddedBy(userid);

                DatabaseHelper db = DatabaseHelper.getInstance(AddReminderActivity.this);
                // The reminder row is stored before its days, and both are stored before the alarm
                // is set, because AlarmReceiver shows nothing for an id that is not stored.
                db.addNotification(reminder);
                // Days are stored only for weekly reminders, using the flags read from the
                // checkboxes in save.
                if (repeatType == 3) {
                    reminder.setDaysOfWeek(daysOfWeek);
                    db.addDaysOfWeek(reminder);
                }

                // One alarm is set here, at the chosen time and keyed by the server's id; if that
                // time has already passed, AlarmManager delivers it right away.
                AlarmUtil.setAlarm(AddReminderActivity.this, new Intent(AddReminderActivity.this, AlarmReceiver.class), reminder.getId(), calendar);

                Toast.makeText(AddReminderActivity.this, "Reminder added", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
