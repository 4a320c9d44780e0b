package com.ralvidor.improve.utils;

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
}
