// Plain stand-in for the scroll date picker's DayScrollDatePicker (com.harrywhewell.scrolldatepicker), written
// for this project: a plain LinearLayout that keeps the range of days it offers; selectDate picks a day in that
// range as a tap would and tells the listener.
package com.harrywhewell.scrolldatepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

public class DayScrollDatePicker extends LinearLayout {

    private Date startDate;
    private Date endDate;
    private OnDateSelectedListener listener;

    public DayScrollDatePicker(Context context) {
        super(context);
    }

    public DayScrollDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // month counts from 1.
    public void setStartDate(int day, int month, int year) {
        startDate = dayOf(day, month, year);
    }

    public void setEndDate(int day, int month, int year) {
        endDate = dayOf(day, month, year);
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

    // A day outside the offered range can't be tapped, so it selects nothing.
    public void selectDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        Date day = dayOf(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
        if (day.before(startDate) || day.after(endDate)) {
            return;
        }
        if (listener != null) {
            listener.onDateSelected(day);
        }
    }

    private static Date dayOf(int day, int month, int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTime();
    }
}
