/*
 * Turns a due alarm into a notification for one reminder. The reminder's id comes in on the alarm
 * intent and serves three roles: the database key for the stored reminder, the request code of the
 * tap intent, and the notification id. A second alarm for the same reminder therefore reuses the
 * same tap intent and replaces the earlier notification.
 */
package com.ralvidor.improve.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ralvidor.improve.Models.Reminder;
import com.ralvidor.improve.R;
import com.ralvidor.improve.database.DatabaseHelper;
import com.ralvidor.improve.ui.ReminderActivity;
import com.ralvidor.improve.utils.AlarmUtil;

/**
 * Fired by the alarm AlarmUtil sets: shows the stored reminder with that id as a notification
 * that opens the reminders screen. A reminder deleted since its alarm was set shows nothing.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the extra yields 0, which then goes through the same presence check as
        // any other id.
        int id = intent.getIntExtra(AlarmUtil.NOTIFICATION_ID, 0);
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        // The check comes first so that getNotification is only asked for a row that is stored.
        if (!db.isNotificationPresent(id)) {
            return;
        }
        Reminder reminder = db.getNotification(id);

        Intent openIntent = new Intent(context, ReminderActivity.class);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT lets a later alarm for the same id replace the extras of the
        // existing PendingIntent; from API 23 the intent is also marked immutable, since newer
        // platform versions require an explicit mutability flag.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Using the reminder id as the request code keeps tap intents of different reminders
        // apart.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, openIntent, flags);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating an existing channel again does not reset it,
        // so this can run on every alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("default", "default", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The channel id must match the one created above; older versions ignore it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(reminder.getTitle())
                .setContentText(reminder.getContent())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // Posting under the reminder id replaces a previous notification for the same reminder
        // instead of adding a second one.
        notificationManager.notify(id, builder.build());
    }
}
