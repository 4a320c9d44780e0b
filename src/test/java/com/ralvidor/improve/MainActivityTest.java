/*
 * Checks the employee home screen for user 4 against a local test server. Each test seeds the
 * server store, builds the activity and waits until the local cache fills, then reads the three
 * pies, the weekly stacked bars and the count tiles. Picking a date goes through the dialog that
 * the date row opens and reloads the figures for that day, its week and its month. Error handling
 * reuses the manager test's cache comparison, and the last test walks the tiles, toolbar and
 * drawer to the screens they start.
 */
package com.ralvidor.improve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;
import com.ralvidor.improve.ui.ReminderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;
import server.J;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = Backend.start();
        // Every test runs as user 4, so seeded hours, tasks and leaves use that id.
        Backend.signIn("4");
    }

    /** The employee home (emp1), once it has filled the local cache. */
    static MainActivity home() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        DatabaseHelper db = DatabaseHelper.getInstance(a);
        // wdtlistForRef is held only to a lower bound, while the other lists must match the seeded
        // store exactly.
        Backend.await(() -> db.getUserList().size() == 6 && db.getprojectlist().size() == 3
                && db.getprojectlistForRef().size() == 4 && db.getwdtlistForRef().size() >= 10);
        return a;
    }

    /** Sets the date of the date picker on screen and presses OK. */
    static void pickDate(LocalDate d) {
        // Idling first lets the click that opened the dialog finish before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Dialog months start at 0, so LocalDate's 1-based month is lowered by one.
        dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static String slices(Activity a, int chart) {
        StringBuilder b = new StringBuilder();
        for (SliceValue v : ((PieChartView) a.findViewById(chart)).getPieChartData().getValues())
            b.append(new String(v.getLabelAsChars())).append(" = ").append(v.getValue()).append("; ");
        return b.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String bars(Activity a) {
        StringBuilder b = new StringBuilder();
        for (BarEntry e : ((BarChart) a.findViewById(R.id.barchart1)).getData().getDataSets().get(0).getEntries())
            b.append(Arrays.toString(e.getYVals()));
        // Dropping ".0" turns float values such as 8.0 into 8 and 10.0 into 10, so a day reads as
        // [8, 0, 0, 0].
        return b.toString().replace(".0", "");
    }

    private void pickDate(Activity a, LocalDate d) {
        a.findViewById(R.id.llseldateadm).performClick();
        pickDate(d);
    }

    @Test
    public void homeFillsTheCacheAndShowsTodaysDashboard() {
        // User 4 becomes assignee for users 5 and 6, so the assignee list below holds two users.
        server.store.user("4").addProperty("assigneefor", "5,6");
        server.store.tasks.add(J.obj("SRNO", 1, "USERID", "4", "TASKSTATUS", "N", "TASKNAME", "Fix login"));
        server.store.messages.add(J.obj("SRNO", 1, "MSGFROM", "2", "MSGTO", "4", "MSGTIME", J.now(), "MSGTEXT", "Hi"));
        server.store.reminders.add(J.obj("Id", 1, "UserId", "4", "NextDateTime", J.now(), "Title", "Call"));
        server.store.addHours("4", "IMP01", LocalDate.now(), 2);
        MainActivity a = home();
        DatabaseHelper db = DatabaseHelper.getInstance(a);
        Backend.await(() -> db.getUserListAssigneefor().size() == 2 && db.getwdtlist().size() == 6 && "1".equals(text(a, R.id.nofpt)));
        assertEquals("1 1 " + LocalDate.now(), text(a, R.id.nofmessages) + " " + text(a, R.id.nofremm) + " " + text(a, R.id.tvseldateadm));
        // 2 hours of an 8-hour day give the 25 percent done slice, and the remaining 75 percent
        // carries the 8 expected hours in its label.
        assertEquals("(2hrs) 25% = 25.0; (8hrs)75.0% = 75.0; ", slices(a, R.id.chart1));
        assertEquals(7, ((BarChart) a.findViewById(R.id.barchart1)).getData().getDataSets().get(0).getEntries().size());
    }

    @Test
    public void pickingADateShowsTheFiguresOfItsWeekAndMonth() {
        // Monday 8 and Tuesday 10 hours, plus a full-day leave on Wednesday of the same week.
        server.store.addHours("4", "IMP01", LocalDate.of(2024, 3, 4), 8);
        server.store.addHours("4", "IMP01", LocalDate.of(2024, 3, 5), 10);
        server.store.leaves.add(J.obj("SRNO", 1, "ID", "4", "LEAVEDATE", "2024-03-06T00:00:00", "LEAVETYPE", "F"));
        MainActivity a = home();
        pickDate(a, LocalDate.of(2024, 3, 6));
        // The wait holds until the week pie reflects the picked week, and only then do the exact
        // comparisons run.
        Backend.await(() -> slices(a, R.id.chart).startsWith("(18hrs) 45%"));
        assertEquals("2024-03-06", text(a, R.id.tvseldateadm));
        // Six 8-hour days less a day of leave; March 2024 has 26 working days (Sundays are off).
        assertEquals("(18hrs) 45% = 45.0; (40hrs) 55.0% = 55.0; ", slices(a, R.id.chart));
        // The picked Wednesday has no hours, so the daily pie shows 0 done of 8.
        assertEquals("(0hrs) 0% = 0.0; (8hrs)100.0% = 100.0; ", slices(a, R.id.chart1));
        // For the month, 26 working days of 8 hours less the leave day give 200 expected hours,
        // and 18 / 200 is 9 percent.
        assertEquals("(18hrs)9% = 9.0; (200hrs)91.0% = 91.0; ", slices(a, R.id.chart2));
        // There is one four-value stack per day from Monday: worked hours go first, the leave
        // day's 8 goes fourth, Sunday's 8 goes third, and the days after the picked date put 8
        // second.
        assertEquals("[8, 0, 0, 0][10, 0, 0, 0][0, 0, 0, 8][0, 8, 0, 0][0, 8, 0, 0][0, 8, 0, 0][0, 0, 8, 0]", bars(a));
        // The left axis tops out at 8 even though Tuesday has 10 hours.
        assertEquals(8f, ((BarChart) a.findViewById(R.id.barchart1)).getAxisLeft().getAxisMaximum(), 0);
    }

    @Test
    public void piesKeepTheRemainderAtZeroPastTheExpectedHours() {
        // With a 1-hour expected day, 40 hours today and 30 hours on 2024-03-05 overshoot every
        // pie.
        server.store.expDailyHours = 1;
        server.store.addHours("4", "IMP01", LocalDate.now(), 40);
        server.store.addHours("4", "IMP01", LocalDate.of(2024, 3, 5), 30);
        MainActivity a = home();
        for (String hours : new String[]{"(40hrs)", "(30hrs)"}) {
            // The first pass checks today's pies; the second picks the other day and checks again.
            if (hours.equals("(30hrs)")) pickDate(a, LocalDate.of(2024, 3, 5));
            Backend.await(() -> slices(a, R.id.chart1).startsWith(hours));
            // Each remainder slice must end at 0 percent, and the whole pie string is the failure
            // message.
            assertTrue(slices(a, R.id.chart), slices(a, R.id.chart).endsWith("hrs) 0.0% = 0.0; "));
            assertTrue(slices(a, R.id.chart1), slices(a, R.id.chart1).endsWith("(1hrs)0% = 0.0; "));
            assertTrue(slices(a, R.id.chart2), slices(a, R.id.chart2).endsWith("hrs)0.0% = 0.0; "));
        }
    }

    @Test
    public void errorRepliesKeepTheCacheAndAPickedDaysFailureIsTold() {
        MainActivity a = home();
        DatabaseHelper db = DatabaseHelper.getInstance(a);
        Backend.await(() -> db.getwdtlist().size() == 6);
        // The same baseline-and-fail loop as the manager test runs over the four paths the
        // employee home requests.
        MainActivityManagerTest.keepsTheCacheOnErrorReplies(server, MainActivityTest::home, db, "usersnew/", "projects", "workdonetype", "wdtbycc");
        // failCode stays 500 from the helper, so the picked day's week request fails and the toast
        // follows.
        server.failPath = "dashboardforweekbydt";
        ShadowToast.reset();
        pickDate(a, LocalDate.of(2024, 3, 6));
        Backend.await(() -> "No internet network".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tilesMenuAndDrawerOpenTheirScreensAndLogoutEndsTheSession() {
        MainActivity a = home();
        Class<?> chat = com.ralvidor.improve.chat.MainActivity.class;
        // The navigation description shows that the toolbar carries the drawer toggle.
        assertEquals("Open menu", ((Toolbar) a.findViewById(R.id.maintoolbar)).getNavigationContentDescription());
        NavigationView nav = a.findViewById(R.id.navigation);
        // Unlike manager 2, user 4 sees no add-projects item.
        assertFalse(nav.getMenu().findItem(R.id.menu_addprojects).isVisible());
        nav.getMenu().performIdentifierAction(R.id.pendingtasks, 0);
        assertTrue(nav.getMenu().findItem(R.id.menumypendingtask).isVisible() && nav.getMenu().findItem(R.id.menubymept).isVisible());
        // {0 tile, 1 toolbar menu, 2 drawer item; id; screen opened}
        Object[][] opens = {{0, R.id.llpendingtask, PendingTasks.class}, {0, R.id.llmessages, chat},
                {0, R.id.llreminders, ReminderActivity.class}, {1, R.id.toolbaritemmessage, chat},
                {1, R.id.toolbaritempt, PendingTasks.class}, {1, R.id.toolbaritemAbout, About.class},
                {2, R.id.workdoneemployee, WDetailsUser.class}, {2, R.id.menu_leave, ViewLeavesActivity.class},
                {2, R.id.menumypendingtask, PendingTasks.class}, {2, R.id.menubymept, PTAssignedByMe.class},
                {2, R.id.menu_assigntask, AssignTaskManager.class}, {2, R.id.closurereq, ClosureRequestsActivity.class},
                {2, R.id.menu_addprojects, AddProjectActivity.class}, {2, R.id.messagingemp, chat},
                {2, R.id.menu_reminders, ReminderActivity.class}, {2, R.id.menu_infocenter, InfoCenterActivity.class},
                {2, R.id.menuchangepwd, ChangePassword.class}, {2, R.id.menudashboard, MainActivity.class},
                {1, R.id.toolbaritemlogout, LoginActivity.class}};
        for (Object[] o : opens) {
            int id = (Integer) o[1];
            // Kind 0 clicks a view, kind 1 an options-menu item and kind 2 a drawer item; each tap
            // must start the screen in the third column.
            if (o[0].equals(0)) a.findViewById(id).performClick();
            else if (o[0].equals(1)) shadowOf(a).clickMenuItem(id);
            else nav.getMenu().performIdentifierAction(id, 0);
            assertEquals(((Class<?>) o[2]).getName(), started(a));
        }
        // The logout row is last, so the finishing state and the cleared password come from it.
        assertTrue(a.isFinishing());
        assertEquals("", PrefUtils.getAppPassword(a));
    }
}
