/*
 * Exercises the reminder list, its date and user filters, adding a weekly reminder, and
 * DataModelAgent's reminder and infocenter calls against the test backend's store. setUp seeds
 * three reminders: two today at 10:00 and 11:00 for users 4 and 5, and one two days ahead at 09:30
 * for user 4. open writes the company code, user id and category into PrefUtils before the
 * activity is built. shows compares the rendered "title|time" rows to the expected list, retrying
 * while replies arrive. Dialogs are reached through ShadowDialog, and their callbacks run by
 * idling the main looper.
 */
package com.ralvidor.improve;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvidor.improve.Models.Reminder;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.api.APIResponse;
import com.ralvidor.improve.api.DataModelAgent;
import com.ralvidor.improve.database.DatabaseHelper;
import com.ralvidor.improve.ui.AddReminderActivity;
import com.ralvidor.improve.ui.ReminderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class ReminderActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LocalDate today = LocalDate.now();
    private Server server;

    @Before
    public void setUp() {
        server = Backend.start();
        remind(1, "Standup", today + "T10:00:00", 4);
        remind(2, "Sara's call", today + "T11:00:00", 5);
        remind(3, "Review", today.plusDays(2) + "T09:30:00", 4);
    }

    /**
     * Builds the reminder as JSON text with the title spliced in unescaped, so a title must not
     * contain a double quote or backslash. Every seeded reminder has RepeatType 1, empty
     * DaysOfWeek, and Details of "d" plus the id.
     */
    private void remind(int id, String title, String next, int userId) {
        server.store.reminders.add(new JsonParser().parse("{\"Id\":" + id + ",\"Title\":\"" + title
                + "\",\"Details\":\"d" + id + "\",\"NextDateTime\":\"" + next + "\",\"RepeatType\":1,\"DaysOfWeek\":\"\","
                + "\"UserId\":" + userId + ",\"CompCode\":\"IMP01\",\"AddedBy\":1}").getAsJsonObject());
    }

    /**
     * Returns the controller rather than the activity so a test can pause and resume the list
     * later.
     */
    private ActivityController<ReminderActivity> open(String idno, String cat) {
        PrefUtils.setAppCC(context, "IMP01");
        PrefUtils.setAppIdno(context, idno);
        PrefUtils.setAppcat(context, cat);
        return Robolectric.buildActivity(ReminderActivity.class).setup();
    }

    /**
     * Collects "title|time" from the children currently laid out, in screen order. With no list or
     * no adapter it returns an empty list.
     */
    private static List<String> rows(ReminderActivity activity) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.viewpagerecyclerview);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.reminderlisttitle)).getText() + "|"
                    + ((TextView) list.getChildAt(i).findViewById(R.id.reminderlisttime)).getText());
        }
        return rows;
    }

    /**
     * Retries until the rows match. If the wait gives up with an AssertionError, assertEquals runs
     * once more so the failure shows both the expected and the actual rows.
     */
    private static void shows(ReminderActivity activity, String... expected) {
        try {
            Backend.await(() -> rows(activity).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(expected), rows(activity));
        }
    }

    private static void idle() {
        // Runs every task queued on the main looper, so dialog button handlers and posted list
        // updates finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(LocalDate date) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so LocalDate's 1-12 month is lowered by one;
        // March (3) is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void showsTheUsersRemindersOfToday() {
        ReminderActivity activity = open("4", "3").get();
        shows(activity, "Standup|" + today + " 10:00");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.filter_by_user).isVisible());
    }

    @Test
    public void dateFilterShowsThePickedRangeAndKeepsIt() {
        ReminderActivity activity = open("4", "3").get();
        shows(activity, "Standup|" + today + " 10:00");
        shadowOf(activity).clickMenuItem(R.id.filter_by_date);
        idle();
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        // The filter dialog starts with today as the end date. Moving the end to three days ahead
        // brings in the reminder two days out.
        assertEquals(today.toString(), ((TextView) filter.findViewById(R.id.t_date)).getText().toString());
        filter.findViewById(R.id.t_date_row).performClick();
        pickDate(today.plusDays(3));
        filter.findViewById(R.id.btn_filter).performClick();
        shows(activity, "Standup|" + today + " 10:00", "Review|" + today.plusDays(2) + " 09:30");

        shadowOf(activity).clickMenuItem(R.id.filter_by_date);
        idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reopening shows the end date chosen before. Setting the start to tomorrow then drops
        // today's reminder, and the end date stays stored in PrefUtils.
        assertEquals(today.plusDays(3).toString(), ((TextView) again.findViewById(R.id.t_date)).getText().toString());
        again.findViewById(R.id.f_date_row).performClick();
        pickDate(today.plusDays(1));
        again.findViewById(R.id.btn_filter).performClick();
        shows(activity, "Review|" + today.plusDays(2) + " 09:30");
        assertEquals(today.plusDays(3).toString(), PrefUtils.getToDate(activity));
    }

    @Test
    public void adminFiltersByUser() {
        // Users 4 and 5 go into the local table the user filter reads. Admin user 1 with category
        // "1" has no reminders of its own, so the list starts empty. Name 1 is user 5; picking it
        // shows that user's reminder and stores "5" as the filter id.
        User ravi = new User();
        ravi.setID(4);
        ravi.setNAME("Ravi Patel");
        User sara = new User();
        sara.setID(5);
        sara.setNAME("Sara Thomas");
        new DatabaseHelper(context).addAllUsers(Arrays.asList(ravi, sara));
        ReminderActivity activity = open("1", "1").get();
        shows(activity);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.filter_by_user).isVisible());
        shadowOf(activity).clickMenuItem(R.id.filter_by_user);
        idle();
        ListView names = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Sara Thomas", names.getAdapter().getItem(1));
        names.performItemClick(null, 1, 1);
        shows(activity, "Sara's call|" + today + " 11:00");
        assertEquals("5", PrefUtils.getAppFilterid(activity));
    }

    @Test
    public void addedWeeklyReminderIsSavedAlarmedAndListed() {
        ActivityController<ReminderActivity> screen = open("4", "3");
        shows(screen.get(), "Standup|" + today + " 10:00");
        screen.get().findViewById(R.id.fab_button).performClick();
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(AddReminderActivity.class.getName(), next.getComponent().getClassName());
        // The list is paused while AddReminderActivity runs and resumed at the end, when it must
        // also show the new reminder.
        screen.pause();
        AddReminderActivity add = Robolectric.buildActivity(AddReminderActivity.class, next).setup().get();

        // Validation runs in order: an empty title is refused first, then a repeat choice at index
        // 2 with no days checked.
        add.findViewById(R.id.addreminderbtn).performClick();
        assertEquals("Please enter a title", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.addremindertitle)).setText("Pay bills");
        ((EditText) add.findViewById(R.id.addreminderdetails)).setText("Rent and power");
        ((Spinner) add.findViewById(R.id.addreminderrepeat)).setSelection(2);
        idle();
        add.findViewById(R.id.addreminderbtn).performClick();
        assertEquals("Please select the days", ShadowToast.getTextOfLatestToast());
        ((CheckBox) add.findViewById(R.id.addremindermon)).setChecked(true);
        ((CheckBox) add.findViewById(R.id.addreminderfri)).setChecked(true);
        add.findViewById(R.id.addremindertime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picked 23:58 becomes the saved time of day. A successful save finishes the add
        // screen with a toast.
        time.updateTime(23, 58);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        add.findViewById(R.id.addreminderbtn).performClick();
        Backend.await(add::isFinishing);
        assertEquals("Reminder added", ShadowToast.getTextOfLatestToast());

        // Index 3 is the record appended after the three seeded ones. Monday and Friday are stored
        // remotely as "Mon,Fri" and locally as seven flags starting from Sunday, so indexes 1 and
        // 5 are true.
        JsonObject saved = server.store.reminders.get(3);
        assertEquals("Pay bills", saved.get("Title").getAsString());
        assertEquals(today + "T23:58:00", saved.get("NextDateTime").getAsString());
        assertEquals("Mon,Fri", saved.get("DaysOfWeek").getAsString());
        assertEquals(4, saved.get("UserId").getAsInt());
        Reminder local = DatabaseHelper.getInstance(context).getNotification(saved.get("Id").getAsInt());
        assertEquals("Rent and power", local.getContent());
        assertArrayEquals(new boolean[]{false, true, false, false, false, true, false}, local.getDaysOfWeek());
        Calendar due = Calendar.getInstance();
        // The expected alarm is today at 23:58:00.000 in the default time zone. The month is
        // lowered by one for Calendar, and milliseconds are cleared so the value equals the
        // trigger time exactly.
        due.set(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth(), 23, 58, 0);
        due.set(Calendar.MILLISECOND, 0);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(due.getTimeInMillis(), shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());

        screen.resume();
        shows(screen.get(), "Standup|" + today + " 10:00", "Pay bills|" + today + " 23:58");
    }

    @Test
    public void agentReminderAndInfocenterCallsAnswerWithTheEnvelope() {
        // Each callback appends its APIResponse to got, and waiting for the list to reach the next
        // size keeps the asynchronous calls in order.
        List<APIResponse> got = new ArrayList<>();
        DataModelAgent agent = DataModelAgent.getInstance();
        JsonObject change = new JsonObject();
        change.addProperty("Title", "Standup moved");
        change.addProperty("NextDateTime", today.plusDays(1) + " 10:30");
        agent.updateReminder(1, change, got::add);
        Backend.await(() -> got.size() == 1);
        assertEquals("S", got.get(0).status);
        assertEquals(1, got.get(0).id);
        // The range from tomorrow to two days ahead now holds the moved Standup and the Review
        // reminder, reported as "2 reminders".
        agent.getReminders("IMP01", today.plusDays(1).toString(), today.plusDays(2).toString(), got::add);
        Backend.await(() -> got.size() == 2);
        assertTrue(got.get(1).response.contains("Standup moved") && got.get(1).response.contains("Review"));
        assertEquals("2 reminders", got.get(1).message);

        agent.deleteReminder(1, got::add);
        Backend.await(() -> got.size() == 3);
        assertEquals("S", got.get(2).status);
        // Deleting id 1 a second time fails with status "F" and a not-found message, and the store
        // keeps the other two seeded reminders.
        agent.deleteReminder(1, got::add);
        Backend.await(() -> got.size() == 4);
        assertEquals("F", got.get(3).status);
        assertEquals("Reminder not found", got.get(3).message);
        assertEquals(2, server.store.reminders.size());

        // The infocenter reply for "1" must contain a seed user's name and leave out the "Front
        // Desk" entry.
        agent.getInfocenter("IMP01", "1", got::add);
        Backend.await(() -> got.size() == 5);
        assertEquals("S", got.get(4).status);
        assertTrue(got.get(4).response.contains("Manoj Kumar"));
        assertFalse(got.get(4).response.contains("Front Desk"));
    }
}
