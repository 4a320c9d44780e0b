/*
 * Feeds data messages to the push service and reads the notifications it posts through
 * Robolectric's notification and alarm shadows. push builds a payload from an id, the title "T"
 * plus the id, the body "B" plus the id, a channel and extra key/value pairs, then returns the
 * notification posted under that numeric id. Tests that expect notifications first call loginAs to
 * store a user id and company code. Reminder pushes are also written to the local database and
 * schedule an alarm, and the last test covers the separate MessagingService.
 */
package com.ralvidor.improve;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvidor.improve.Models.Reminder;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.chat.ChatActivity;
import com.ralvidor.improve.chat.ChatActivityGroup;
import com.ralvidor.improve.data.StaticConfig;
import com.ralvidor.improve.database.DatabaseHelper;
import com.ralvidor.improve.ui.ReminderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    private void loginAs(String idno) {
        PrefUtils.setAppIdno(context, idno);
        PrefUtils.setAppCC(context, "IMP01");
    }

    private Notification push(String id, String channel, String... more) {
        Map<String, String> data = new HashMap<>();
        data.put("id", id);
        data.put("title", "T" + id);
        data.put("body", "B" + id);
        data.put("channel", channel);
        // Extras come as alternating keys and values.
        for (int i = 0; i < more.length; i += 2) data.put(more[i], more[i + 1]);
        // Each push creates a fresh service before the message is delivered.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data, null, null));
        // The notification is looked up under the payload id, so ids must parse as integers.
        return shadowOf(notifications).getNotification(Integer.parseInt(id));
    }

    private static Intent opens(Notification n) {
        // The saved intent is the one the pending intent wraps, which is what a tap would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static String screen(Notification n) {
        // An intent without a component yields null, as with the channel that opens no screen.
        return opens(n).getComponent() == null ? null : opens(n).getComponent().getClassName();
    }

    private static String reminderJson(int id, String next, int repeatType, String days) {
        // Only the id, the next time, RepeatType and DaysOfWeek vary between tests; the other
        // reminder fields are fixed.
        return "{\"Id\":" + id + ",\"Title\":\"Standup\",\"Details\":\"Room 2\",\"NextDateTime\":\"" + next
                + "\",\"RepeatType\":" + repeatType + ",\"DaysOfWeek\":\"" + days
                + "\",\"UserId\":4,\"CompCode\":\"IMP01\",\"AddedBy\":2}";
    }

    @Test
    public void eachChannelOpensItsScreen() {
        loginAs("4");
        Notification n = push("11", "pendingtask");
        assertEquals("T11", shadowOf(n).getContentTitle());
        assertEquals("B11", shadowOf(n).getContentText());
        assertEquals(PendingTasks.class.getName(), screen(n));
        assertEquals(ClosureRequestsActivity.class.getName(), screen(push("12", "closurerequest")));
        assertEquals(ViewPendingTasksAdmin.class.getName(), screen(push("13", "pendingtaskadmin")));
        assertEquals(ViewLeavesAdmin.class.getName(), screen(push("14", "leave")));

        // A chat push carries the friend name, friend id and room id into the chat intent's
        // extras.
        Notification sara = push("15", "message", "friendname", "Sara Thomas", "friendid", "5", "idroom", "4_5_IMP01");
        Intent chat = opens(sara);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Sara Thomas", chat.getStringExtra(StaticConfig.INTENT_KEY_CHAT_FRIEND));
        assertEquals("5", chat.getCharSequenceArrayListExtra(StaticConfig.INTENT_KEY_CHAT_ID).get(0).toString());
        assertEquals("4_5_IMP01", chat.getStringExtra(StaticConfig.INTENT_KEY_CHAT_ROOM_ID));

        Intent group = opens(push("16", "messagegroup", "friendname", "Team", "idroom", "g7"));
        assertEquals(ChatActivityGroup.class.getName(), group.getComponent().getClassName());
        // For a group push the id list holds the logged-in user 4 rather than a friend.
        assertEquals("4", group.getCharSequenceArrayListExtra(StaticConfig.INTENT_KEY_CHAT_ID).get(0).toString());
        assertEquals("g7", group.getStringExtra(StaticConfig.INTENT_KEY_CHAT_ROOM_ID));

        // A later chat push leaves the earlier notification opening its own chat.
        Notification manoj = push("18", "message", "friendname", "Manoj Kumar", "friendid", "2", "idroom", "2_4_IMP01");
        assertEquals("2_4_IMP01", opens(manoj).getStringExtra(StaticConfig.INTENT_KEY_CHAT_ROOM_ID));
        assertEquals("4_5_IMP01", opens(sara).getStringExtra(StaticConfig.INTENT_KEY_CHAT_ROOM_ID));

        // An unrecognised channel still posts a notification, but its intent names no screen.
        assertNull(screen(push("17", "news")));
    }

    @Test
    public void withNobodyLoggedInOnlyTheLoginWarningShows() {
        // There is no loginAs call here, so no user id is stored.
        push("21", "pendingtask");
        assertNull(shadowOf(notifications).getNotification(21));
        // The warning is posted under id 1, not under the pushed id.
        Notification warning = shadowOf(notifications).getNotification(1);
        assertEquals("Warning", shadowOf(warning).getContentTitle());
        assertEquals("Please Login to View Notifications", shadowOf(warning).getContentText());
        assertNull(screen(warning));
    }

    @Test
    public void pushedReminderIsStoredAndNotifiesWhenItsAlarmGoesOff() throws Exception {
        loginAs("4");
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 1);
        due.set(Calendar.HOUR_OF_DAY, 15);
        due.set(Calendar.MINUTE, 45);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        // The due time is tomorrow at 15:45:00, in the format NextDateTime arrives in.
        String next = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(due.getTime());
        Notification n = push("31", "reminder", "jsonreminder", reminderJson(31, next, 1, ""));
        assertEquals(ReminderActivity.class.getName(), screen(n));

        Reminder stored = DatabaseHelper.getInstance(context).getNotification(31);
        assertEquals("Standup", stored.getTitle());
        // The stored date-time keeps only minutes and uses a space, so 2030-01-07T09:00:00 becomes
        // 2030-01-07 09:00.
        assertEquals(next.substring(0, 16).replace('T', ' '), stored.getDateTime());
        // The compact form of the same moment, such as 203001070900.
        assertEquals(new SimpleDateFormat("yyyyMMddHHmm").format(due.getTime()), stored.getDateAndTime());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm is set for the exact due time in milliseconds.
        assertEquals(due.getTimeInMillis(), alarm.getTriggerAtMs());

        // With the push notification cleared, notification 31 below can only come from the alarm.
        notifications.cancelAll();
        // Sending the alarm's pending intent delivers what the system would send at trigger time,
        // and idling runs its handler.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification fired = shadowOf(notifications).getNotification(31);
        assertEquals("Standup", shadowOf(fired).getContentTitle());
        assertEquals("Room 2", shadowOf(fired).getContentText());
        assertEquals(ReminderActivity.class.getName(), screen(fired));
    }

    @Test
    public void weeklyReminderKeepsItsDaysByNameOrByFlag() {
        loginAs("4");
        push("41", "reminder", "jsonreminder", reminderJson(41, "2030-01-07T09:00:00", 3, "Mon,Wednesday"));
        push("42", "reminder", "jsonreminder", reminderJson(42, "2030-01-07T09:00:00", 3, "1,0,0,0,0,0,1"));
        push("43", "reminder", "jsonreminder", reminderJson(43, "2030-01-07T09:00:00", 2, "Mon"));
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        // Days are flagged from Sunday, so "Mon,Wednesday" sets indexes 1 and 3; short and full
        // day names both count.
        assertArrayEquals(new boolean[]{false, true, false, true, false, false, false}, db.getNotification(41).getDaysOfWeek());
        // "1,0,0,0,0,0,1" flags Sunday and Saturday by position.
        assertArrayEquals(new boolean[]{true, false, false, false, false, false, true}, db.getNotification(42).getDaysOfWeek());
        // Repeat type 2 stores no days, even when a name is given.
        assertNull(db.getNotification(43).getDaysOfWeek());
    }

    @Test
    public void messagingServiceNotificationShowsTheBodyAndOpensTheMessages() {
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(new HashMap<>(), null, null));
        // A message with no body posts nothing.
        assertEquals(0, shadowOf(notifications).size());
        service.onMessageReceived(new RemoteMessage(new HashMap<>(), null, "Lunch at one"));
        // The message with a body is posted under id 1.
        Notification n = shadowOf(notifications).getNotification(1);
        assertEquals("Lunch at one", shadowOf(n).getContentText());
        assertEquals(ViewMessgesActivity.class.getName(), screen(n));
    }
}
