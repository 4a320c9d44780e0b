/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications. onMessageReceived
 * copies known keys from the data payload into locals, falling back to defaults when a key is
 * absent. The payload is shown only if PrefUtils reports a stored idno; otherwise a fixed login
 * warning is posted instead. showSmallNotification picks the activity to open from the channel
 * value. For the reminder channel it also parses the JSON payload into a Reminder, schedules an
 * alarm and saves the reminder before any notification is built. Every notification is posted
 * under the channel id "default", and the payload id lets a later push replace an earlier one.
 */
package com.ralvidor.improve;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.util.Log;

import com.ralvidor.improve.Models.Reminder;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.chat.ChatActivity;
import com.ralvidor.improve.chat.ChatActivityGroup;
import com.ralvidor.improve.data.StaticConfig;
import com.ralvidor.improve.database.DatabaseHelper;
import com.ralvidor.improve.receivers.AlarmReceiver;
import com.ralvidor.improve.ui.ReminderActivity;
import com.ralvidor.improve.utils.AlarmUtil;
import com.ralvidor.improve.utils.TextFormatUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Log tag shared by every Log call in this service.
     */
    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            // getNotification() returns null for data-only messages, so the body log throws
            // NullPointerException; catching it here lets the data payload below still be
            // processed.
            Log.d(TAG, "From: " + remoteMessage.getFrom());
            Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        Map<String, String> data = remoteMessage.getData();

        // Defaults for absent keys: id 1, empty strings, and channel "default", which matches none
        // of the branches in showSmallNotification, so such a notification gets an Intent with no
        // target component.
        int id = 1;
        String title = "";
        String body = "";
        String channel = "default";
        String jsonreminder = "";
        String roomId = "";
        String friendname = "";
        String friendid = "";

        if (data.containsKey("id")) {
            // A non-numeric id throws NumberFormatException, which is not caught here, so
            // onMessageReceived ends before any notification is posted.
            id = Integer.parseInt(data.get("id"));
        }
        if (data.containsKey("title")) {
            title = data.get("title");
        }

        if (data.containsKey("body")) {
            body = data.get("body");
        }

        if (data.containsKey("channel")) {
            channel = data.get("channel");
        }

        if (data.containsKey("idroom")) {
            roomId = data.get("idroom");
        }

        if (data.containsKey("friendname")) {
            friendname = data.get("friendname");
        }

        if (data.containsKey("friendid")) {
            friendid = data.get("friendid");
        }

        if (data.containsKey("jsonreminder")) {
            jsonreminder = data.get("jsonreminder");
        }

        Log.d(TAG, "Notification Channel: " + channel);


        // With no stored idno the payload is dropped and only the warning is shown.
        if (PrefUtils.isIdnoAvailable(this)) {
            try {
                showSmallNotification(title, body, channel, id, jsonreminder, roomId, friendname, friendid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The empty channel matches no branch and the fixed id 1 makes repeated warnings
                // replace one another rather than stack.
                showSmallNotification("Warning", "Please Login to View Notifications", "", 1, "", "", "", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    public void showSmallNotification(String title, String message, String channel, int id, String jsonreminder,
                                      String roomId, String friendname, String friendid) throws JSONException {
        // Each channel branch below replaces this empty Intent with one aimed at a screen; the
        // comparisons ignore case, so "Message" and "message" take the same branch.
        Intent intent = new Intent();

        if (channel.equalsIgnoreCase("pendingtask")) {
            intent = new Intent(this, PendingTasks.class);
        } else if (channel.equalsIgnoreCase("message")) {

            Map<String, Bitmap> bitmapAvata = new HashMap<>();

            intent = new Intent(this, ChatActivity.class);
            // The chat screen receives the friend name, a one-element list holding friendid, and
            // the room id, under keys from StaticConfig.
            intent.putExtra(StaticConfig.INTENT_KEY_CHAT_FRIEND, friendname);
            ArrayList<CharSequence> idFriend = new ArrayList<>();
            idFriend.add(friendid);
            intent.putCharSequenceArrayListExtra(StaticConfig.INTENT_KEY_CHAT_ID, idFriend);
            intent.putExtra(StaticConfig.INTENT_KEY_CHAT_ROOM_ID, roomId);
            // bitmapAvataFriend is a static map replaced on every message push, so afterwards it
            // holds only this sender's avatar.
            ChatActivity.bitmapAvataFriend = new HashMap<>();
            if (!"".equals(StaticConfig.STR_DEFAULT_BASE64)) {
                byte[] decodedString = Base64.decode("", Base64.DEFAULT);
                ChatActivity.bitmapAvataFriend.put(friendid, BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
            } else {
                // The bundled default_avata drawable is stored under friendid.
                ChatActivity.bitmapAvataFriend.put(friendid, BitmapFactory.decodeResource(getResources(), R.drawable.default_avata));
            }

            bitmapAvata.put(friendid, null);


        } else if (channel.equalsIgnoreCase("messagegroup")) {

            intent = new Intent(this, ChatActivityGroup.class);
            intent.putExtra(StaticConfig.INTENT_KEY_CHAT_FRIEND, friendname);
            ArrayList<CharSequence> idFriend = new ArrayList<>();
            // For group chats the id list holds the user's own idno from PrefUtils rather than
            // friendid.
            idFriend.add(PrefUtils.getAppIdno(this));
            intent.putCharSequenceArrayListExtra(StaticConfig.INTENT_KEY_CHAT_ID, idFriend);
            intent.putExtra(StaticConfig.INTENT_KEY_CHAT_ROOM_ID, roomId);

        } else if (channel.equalsIgnoreCase("closurerequest")) {
            intent = new Intent(this, ClosureRequestsActivity.class);
        } else if (channel.equalsIgnoreCase("pendingtaskadmin")) {
            intent = new Intent(this, ViewPendingTasksAdmin.class);
        } else if (channel.equalsIgnoreCase("leave")) {
            intent = new Intent(this, ViewLeavesAdmin.class);
        } else if (channel.equalsIgnoreCase("reminder")) {
            intent = new Intent(this, ReminderActivity.class);
            // This parse sits outside the try below, so an empty or malformed jsonreminder throws
            // JSONException to onMessageReceived, which logs it, and no notification is shown.
            JSONObject jsonObject = new JSONObject(jsonreminder);
            Reminder reminder = new Reminder();

            // foreverState is true for every RepeatType except 1. dateTime is NextDateTime with
            // "T", "-" and ":" removed and its last two characters dropped. For example, a value
            // shaped yyyy-MM-ddTHH:mm:ss becomes the twelve-digit yyyyMMddHHmm. A missing key
            // throws JSONException, which is caught below; the alarm is then skipped, but the
            // partly filled Reminder is still saved.
            try {
                // create a calendar
                Calendar calendar;

                //get status
                boolean foreverState = jsonObject.getInt("RepeatType") != 1;

                // Strip the separators from the date
                String calResult = jsonObject.getString("NextDateTime").replace("T", "")
                        .replace("-", "").replace(":", "");

                // drop the seconds
                String dateTime = calResult.substring(0, calResult.length() - 2);

                // This copy keeps its dashes and colons and only swaps "T" for a space; it is
                // parsed into the calendar next and then trimmed for storage.
                String dateSave = jsonObject.getString("NextDateTime").replace("T", " ");


                // Get calender for manager
                calendar = Calendar.getInstance();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // A string that does not match the pattern throws ParseException, which is caught
                // below; the alarm and the reminder fields are then skipped.
                Date dt = sdf.parse(dateSave);
                calendar.setTime(dt);
                // Dropping the last three characters removes ":ss", so the stored DateTime ends at
                // minutes.
                dateSave = dateSave.substring(0, dateSave.length() - 3);


                // update reminder attributes from the posted object

                reminder.setId(jsonObject.getInt("Id"))
                        .setTitle(jsonObject.getString("Title"))
                        .setContent(jsonObject.getString("Details"))
                        .setDateAndTime(dateTime)
                        .setRepeatType(jsonObject.getInt("RepeatType"))
                        .setForeverState(Boolean.toString(foreverState))
                        .setNumberToShow(1)
                        .setNumberShown(1)
                        .setIcon(getString(R.string.default_icon_value))
                        .setColour(getString(R.string.default_colour_value))
                        .setInterval(1)
                        .setUserId(jsonObject.getInt("UserId"))
                        .setDays(jsonObject.getString("Details"))
                        .setDateTime(dateSave)
                        .setCompCode(jsonObject.getString("CompCode"))
                        .setAddedBy(jsonObject.getInt("AddedBy"));

                // get intent to set the alarm
                Intent inte = new Intent(this, AlarmReceiver.class);
                // Seconds are zeroed so the alarm fires at the start of the minute; the payload id
                // is passed along with the calendar.
                calendar.set(Calendar.SECOND, 0);

                // Set the alarm
                AlarmUtil.setAlarm(this, inte, id, calendar);

            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The reminder is saved whether or not the try block above completed.
            DatabaseHelper db = DatabaseHelper.getInstance(this);
            db.addNotification(reminder);


            // If repeat type is on a weekday then save the checked days
            if (jsonObject.getInt("RepeatType") == 3) {
                // Format days of the week to save into the database
                reminder.setDaysOfWeek(TextFormatUtil.formatDaysOfWeekText(jsonObject.getString("DaysOfWeek")));
                // Only RepeatType 3 stores weekdays, reformatted by TextFormatUtil from
                // DaysOfWeek. A missing DaysOfWeek key throws JSONException out of this method
                // after the reminder is already saved but before any notification is posted.
                db.addDaysOfWeek(reminder);
            }

        }


        // currentTimeMillis cast to int gives each call a different request code, so this
        // PendingIntent is not matched to an earlier one; it is used only by the pre-O branch.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, 0);


        // Android O and later need a notification channel; FLAG_ACTIVITY_NEW_TASK is added only on
        // this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The payload id as request code gives each notification its own PendingIntent, so each
            // tap opens what it showed; a push with the same id updates that one's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;       //Set the importance level
            String descri = channel;
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The channel id and name are always "default", whatever the payload channel is.
            // Recreating an existing channel updates only its name and description, so the
            // description follows the latest push.
            NotificationChannel notificationChannel = new NotificationChannel("default", "default", importance);
            notificationChannel.setDescription(descri);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setSound(alarmSound, null);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setShowBadge(true);
            // Alternating off and on durations in milliseconds, starting with a 100 ms wait before
            // the first vibration.
            long[] pattern = {100, 200, 300, 400, 500, 400, 300, 200, 100};
            notificationChannel.setVibrationPattern(pattern);
            Bitmap iconLarge = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            notificationManager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "default")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setLargeIcon(iconLarge)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setContentText(message);

            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with the payload id replaces any shown notification with the same id.
            mNotifyMgr.notify(id, builder.build());


        } else {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Older platforms ignore the channel id, so no channel is created on this path.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "default");

            Bitmap iconLarge = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // setGroup groups notifications by the payload channel string.
            Notification notification = builder.setTicker(title).setWhen(0)
                    .setContentIntent(resultPendingIntent)
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(iconLarge)
                    .setContentText(message)
                    .setChannelId("default")
                    .setGroup(channel)
                    .setSound(alarmSound)
                    .build();

            // These bits are applied to the built Notification, adding the default sound and
            // dismissing it on tap.
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(id, notification);
        }
    }

    /**
     * Compares cls with the top activity of the app's first task. The check needs API 23, so it
     * always returns false below M, and get(0) throws if the app has no tasks.
     */
    private boolean isActivityForeground(Class cls) {

        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTasks = am.getAppTasks();
        String activityName = "";
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activityName = appTasks.get(0).getTaskInfo().topActivity.getClassName();

            if (cls.getName().equals(activityName)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Scans every user from DatabaseHelper and returns the first whose NAME equals name exactly
     * (case-sensitive), or null if none matches.
     */
    public User findUser(String name) {
        List<User> users;
        DatabaseHelper db = DatabaseHelper.getInstance(this);
        users = db.getUserList();

        for (User user : users) {
            if (user.getNAME().equals(name)) {
                return user;
            }
        }
        return null;
    }
}
