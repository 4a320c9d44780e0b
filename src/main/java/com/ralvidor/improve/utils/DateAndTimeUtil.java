package com.ralvidor.improve.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date text for the reminder filters and the reminder requests.
 */
public class DateAndTimeUtil {

    /**
     * The calendar's date as "yyyy-MM-dd".
     */
    public static String toStringDate(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return format.format(calendar.getTime());
    }

    /**
     * A calendar on the "yyyy-MM-dd" date given (as toStringDate writes it); today when the text is
     * no such date.
     */
    public static Calendar toCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }
}
