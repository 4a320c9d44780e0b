package com.ralvidor.improve.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

/**
 * Schedules the broadcast that shows a reminder when it is due.
 */
public class AlarmUtil {

    /**
     * Extra of the alarm intent that carries the reminder's id.
     */
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";

    /**
     * Puts the id on the intent and wakes the device for it at the calendar's time. The id is
     * also the request code, so setting an alarm again for the same id replaces the earlier one.
     */
    public static void setAlarm(Context context, Intent intent, int notificationId, Calendar calendar) {
        intent.putExtra(NOTIFICATION_ID, notificationId);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }
}
