package com.ralvidor.improve.utils;

import java.util.Locale;

/**
 * Reads the days of a weekly reminder from the text the server sends.
 */
public class TextFormatUtil {

    private static final String[] DAY_NAMES = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};

    /**
     * Turns a comma-separated DaysOfWeek text into seven flags, Sunday first. Each item is either
     * a day name ("Sunday", "mon", ...), which sets that day, or a flag ("1"/"true" set,
     * anything else clear) for the day at its position, Sunday first. So "Mon,Wed" and
     * "0,1,0,1,0,0,0" give the same result.
     */
    public static boolean[] formatDaysOfWeekText(String daysOfWeek) {
        boolean[] days = new boolean[7];
        String[] items = daysOfWeek.split(",");
        for (int i = 0; i < items.length; i++) {
            String item = items[i].trim().toLowerCase(Locale.US);
            int day = -1;
            for (int d = 0; d < DAY_NAMES.length; d++) {
                if (item.startsWith(DAY_NAMES[d])) {
                    day = d;
                }
            }
            if (day >= 0) {
                days[day] = true;
            } else if (i < 7) {
                days[i] = item.equals("1") || item.equals("true");
            }
        }
        return days;
    }
}
