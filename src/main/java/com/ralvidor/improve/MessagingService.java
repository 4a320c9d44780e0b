/*
 * Receives Firebase Cloud Messaging messages and, for those that carry a notification payload,
 * posts a local notification with that body. Tapping the notification opens ViewMessgesActivity in
 * a fresh task.
 */
package com.ralvidor.improve;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // getNotification is null for data-only messages, which have nothing to show here.
        if (remoteMessage.getNotification() == null) return;
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());

        // The notification shows the message body as its text.
        shownotification(remoteMessage.getNotification().getBody());
    }

    public void shownotification(String message)
    {
        Intent intent = new Intent(this, ViewMessgesActivity.class);
        // Together these flags start the screen in a new task, clearing anything already in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 and flags 0 mean every notification uses the same pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        // The notification is posted on the "default" channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default")
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentTitle("My notification")
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                // Set the intent that will fire when the user taps the notification
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // The fixed id 1 makes each new notification replace the one before it rather than stack.
        notificationManager.notify(1,builder.build());
    }
}
