// Plain stand-in for the scroll date picker's DayScrollDatePicker (com.harrywhewell.scrolldatepicker), written
// for this project: a horizontal scroll of plain day labels, one for each day of the range it is given; tapping
// a label tells the listener that day.
package com.harrywhewell.scrolldatepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DayScrollDatePicker extends HorizontalScrollView {

    private final LinearLayout days;
    private Date startDate;
    private Date endDate;
    private OnDateSelectedListener listener;

    public DayScrollDatePicker(Context context) {
        this(context, null);
    }

    public DayScrollDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        days = new LinearLayout(context);
        addView(days);
    }

    // month counts from 1.
    public void setStartDate(int day, int month, int year) {
        startDate = dayOf(day, month, year);
        showDays();
    }

    public void setEndDate(int day, int month, int year) {
        endDate = dayOf(day, month, year);
        showDays();
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void getSelectedDate(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    // One label a day, from the start to the end of the range.
    private void showDays() {
        days.removeAllViews();
        if (startDate == null || endDate == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE\nd");
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        while (!c.getTime().after(endDate)) {
            final Date day = c.getTime();
            TextView label = new TextView(getContext());
            label.setText(format.format(day));
            label.setGravity(Gravity.CENTER);
            label.setPadding(24, 16, 24, 16);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDateSelected(day);
                    }
                }
            });
            days.addView(label);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private static Date dayOf(int day, int month, int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTime();
    }
}
