/*
 * Drives the manager home screen against a local test server that each test starts fresh. A user
 * is signed in, the activity is built and set up, and each test waits until the local cache and
 * dashboard views fill before checking pies, bars, counts and the screens that taps open. Static
 * helpers read chart and text views, pick a day in the latest date dialog and compare the sizes of
 * the cached lists; MainActivityTest reuses the cache check through keepsTheCacheOnErrorReplies.
 * Each test fills the server store before the activity starts, and the server's failPath and
 * failCode make a chosen request path reply with an error.
 */
package com.ralvidor.improve;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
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
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;
import server.J;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class MainActivityManagerTest {
    /**
     * The chat home screen is named by its full class name because its simple name clashes with
     * the employee MainActivity in this package.
     */
    static final Class<?> CHAT = com.ralvidor.improve.chat.MainActivity.class;
    private Server server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /**
     * Signing in comes before the build, so the activity reads that session while it sets up.
     */
    static MainActivityManager home(Server server, String id) {
        Backend.signIn(id);
        return Robolectric.buildActivity(MainActivityManager.class).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first ("done") slice of a pie. */
    static float done(Activity a, int pie) {
        // The value is a percentage of the expected hours, so 4 of 8 hours reads 50.
        return ((PieChartView) a.findViewById(pie)).getPieChartData().getValues().get(0).getValue();
    }

    /** Each row of a list as the texts of the given views, joined by "|". */
    static List<String> rows(Activity a, int list, int... ids) {
        RecyclerView r = a.findViewById(list);
        // Measuring and laying out in a 1000 by 5000 box makes the RecyclerView bind its rows;
        // only rows that fit in that box become children and are read.
        r.measure(0, 0);
        r.layout(0, 0, 1000, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            String line = "";
            // Each listed view adds its text and a bar, so texts A and B give "A|B|" with a
            // trailing bar.
            for (int id : ids) line += ((TextView) r.getChildAt(i).findViewById(id)).getText() + "|";
            out.add(line);
        }
        return out;
    }

    static List<BarEntry> bars(Activity a, int chart) {
        // The first data set holds one entry per weekday from Monday, as the dayOfWeek - 1 index
        // in the first test shows.
        return ((BarChart) a.findViewById(chart)).getData().getDataSets().get(0).getEntries();
    }

    /** Picks a day in the DatePickerDialog the last click opened. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so March is passed as 2.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date-set callback before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps each id (a drawer item, a view, else a toolbar item) and checks the screen it starts. */
    static void assertOpens(Activity a, int drawer, Object... idAndScreen) {
        Menu menu = ((NavigationView) a.findViewById(drawer)).getMenu();
        // Arguments come in pairs: an Integer id, then the Class of the screen that tap must
        // start.
        for (int i = 0; i < idAndScreen.length; i += 2) {
            int id = (Integer) idAndScreen[i];
            // The drawer menu is checked first, then the view tree, and any other id is clicked as
            // an options-menu item.
            if (menu.findItem(id) != null) menu.performIdentifierAction(id, 0);
            else if (a.findViewById(id) != null) a.findViewById(id).performClick();
            else shadowOf(a).clickMenuItem(id);
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pair checks
            // only the activity its own tap started.
            assertEquals(((Class<?>) idAndScreen[i + 1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The sizes of the cached lists: users, projects (own, all), work types (own, all), ratings, team dashboard. */
    static String cache(DatabaseHelper db) {
        // Seven sizes are joined by single spaces, so a list that grows or shrinks changes the
        // string.
        return db.getUserList().size() + " " + db.getprojectlist().size() + " " + db.getprojectlistForRef().size() + " "
                + db.getwdtlist().size() + " " + db.getwdtlistForRef().size() + " " + db.getRatingMaster().size() + " "
                + db.getAdminDashboard().size();
    }

    /** Starts the home again with each path answered 500: it must not crash, and the filled cache stays as it was. */
    static void keepsTheCacheOnErrorReplies(Server server, Supplier<Activity> home, DatabaseHelper db, String... paths) {
        // The caller has already waited for a full cache, so this string is the baseline that
        // every failed start is compared with.
        String cached = cache(db);
        // Only failPath is reset after the loop and the code stays 500, so a caller that sets
        // failPath again gets 500 on that path too.
        server.failCode = 500;
        for (String path : paths) {
            server.failPath = path;
            // Each call builds a new activity that requests all its data again, and only the
            // current path fails.
            home.get();
            Backend.idleFor(500);
            // The path is the assertion message, so a failure names the request whose error reply
            // changed the cache.
            assertEquals(path, cached, cache(db));
        }
        server.failPath = null;
    }

    @Test
    public void managerHomeFillsTheCacheAndShowsTodaysAndAPickedDaysDashboard() {
        // This seeds six hours on Wednesday 2024-03-13 and four today; with an 8-hour expected day
        // they give 75 and 50 on the daily pie.
        server.store.addHours("2", "IMP01", LocalDate.of(2024, 3, 13), 6);
        server.store.tasks.add(J.obj("SRNO", 1, "USERID", "2", "TASKSTATUS", "N", "TASKNAME", "Plan"));
        server.store.messages.add(J.obj("SRNO", 1, "MSGFROM", "4", "MSGTO", "2", "MSGTIME", J.now(), "MSGTEXT", "Hi"));
        server.store.addHours("2", "IMP01", LocalDate.now(), 4);
        MainActivityManager activity = home(server, "2");
        DatabaseHelper db = DatabaseHelper.getInstance(activity);
        // The wait lasts until the pending-task count and every cached list reach the sizes the
        // seeded store yields, such as six users and ten work types for reference.
        Backend.await(() -> "1".equals(text(activity, R.id.nofptmg)) && db.getAdminDashboard().size() == 2
                && db.getUserListforManager().size() == 2 && db.getUserList().size() == 6
                && db.getUserListAssigneefor().size() == 2 && db.getRatingMaster().size() == 5
                && db.getprojectlist().size() == 3 && db.getprojectlistForRef().size() == 4
                && db.getwdtlist().size() == 6 && db.getwdtlistForRef().size() == 10);
        assertEquals("1", text(activity, R.id.nofmessagesmg));
        // 4 of the 8 expected hours today is 50 percent.
        assertEquals(50f, done(activity, R.id.chart1mg), 0.01);
        assertEquals(7, bars(activity, R.id.barchart1mg).size());
        // Today's bar sits at its weekday index, with Monday at 0, and holds the 4 hours in its
        // first stacked value.
        assertEquals(4f, bars(activity, R.id.barchart1mg).get(LocalDate.now().getDayOfWeek().getValue() - 1).getYVals()[0], 0.01);

        activity.findViewById(R.id.llseldateadmm).performClick();
        pickDate(2024, 3, 13);
        assertEquals("2024-03-13", text(activity, R.id.tvseldateadmm));
        // The picked day's 6 hours give 6 / 8 = 75 percent, and 2024-03-13 is a Wednesday, so its
        // bar is at index 2.
        Backend.await(() -> done(activity, R.id.chart1mg) == 75f);
        assertEquals(6f, bars(activity, R.id.barchart1mg).get(2).getYVals()[0], 0.01);
    }

    @Test
    public void errorRepliesKeepTheCacheAndAPickedDaysFailureIsTold() {
        MainActivityManager activity = home(server, "2");
        DatabaseHelper db = DatabaseHelper.getInstance(activity);
        Backend.await(() -> db.getAdminDashboard().size() == 2 && db.getUserList().size() == 6 && db.getRatingMaster().size() == 5
                && db.getprojectlist().size() == 3 && db.getprojectlistForRef().size() == 4
                && db.getwdtlist().size() == 6 && db.getwdtlistForRef().size() == 10);
        // Each data path the manager home requests at start is failed one at a time.
        keepsTheCacheOnErrorReplies(server, () -> home(server, "2"), db, "usersnew/", "managerdashboard/", "projects",
                "workdonetype", "wdtbycc", "rating_master");
        // failCode is still 500 from the helper, so the week dashboard request for the picked day
        // now fails.
        server.failPath = "dashboardforweekbydt";
        // The reset means the awaited toast can only come from this failure, not from an earlier
        // start.
        ShadowToast.reset();
        activity.findViewById(R.id.llseldateadmm).performClick();
        pickDate(2024, 3, 13);
        Backend.await(() -> "No internet network".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void todaysDailyPieKeepsTheRemainderAtZeroPastTheExpectedHours() {
        // With an expected day of 1 hour, 4 hours done is 400 percent; the remainder slice must
        // read 0 rather than a negative share.
        server.store.expDailyHours = 1;
        server.store.addHours("2", "IMP01", LocalDate.now(), 4);
        MainActivityManager activity = home(server, "2");
        Backend.await(() -> done(activity, R.id.chart1mg) == 400f);
        SliceValue rest = ((PieChartView) activity.findViewById(R.id.chart1mg)).getPieChartData().getValues().get(1);
        assertEquals("0.0% = 0.0", new String(rest.getLabelAsChars()) + " = " + rest.getValue());
    }

    @Test
    public void tilesToolbarAndDrawerOpenTheirScreensAndLogoutEndsTheSession() {
        MainActivityManager activity = home(server, "2");
        // Logout comes last because it ends the session and finishes the activity checked below.
        assertOpens(activity, R.id.navigationmanager, R.id.llpendingtaskmg, PendingTasks.class, R.id.llmessagesmg, CHAT,
                R.id.llremindersmg, ReminderActivity.class, R.id.toolbaritemmessage, CHAT, R.id.toolbaritempt, PendingTasks.class,
                R.id.toolbaritemAbout, About.class, R.id.menudashboard, MainActivityManager.class,
                R.id.managerviewstats, ViewStatsManagerActivity.class, R.id.menumanagerwdenter, WDetailsUser.class,
                R.id.managerwddetails, ViewWorkdoneActivityAdmin.class, R.id.menu_leavemg, ViewLeavesActivity.class,
                R.id.managerviewleaves, ViewLeavesAdmin.class, R.id.menumypendingtask, PendingTasks.class,
                R.id.menubymept, PTAssignedByMe.class, R.id.menupendingtasks, ViewPendingTasksAdmin.class,
                R.id.menuassigntask, AssignTaskManager.class, R.id.menuclosurerequests, ClosureRequestsActivity.class,
                R.id.menu_addprojects, AddProjectActivity.class, R.id.menuviewmessages, CHAT, R.id.menu_reminders, ReminderActivity.class,
                R.id.menu_infocentermg, InfoCenterActivity.class, R.id.menuchangepwd, ChangePassword.class,
                R.id.menulogout, LoginActivity.class);
        // An empty stored password shows the session was cleared.
        assertEquals("", PrefUtils.getAppPassword(activity));
        assertTrue(activity.isFinishing());
        // A fresh home is built because the first one is finishing; its toolbar logout must clear
        // the stored id as well.
        MainActivityManager again = home(server, "2");
        assertOpens(again, R.id.navigationmanager, R.id.toolbaritemlogout, LoginActivity.class);
        assertEquals("", PrefUtils.getAppIdno(again));
    }

    @Test
    public void pendingTaskItemsToggleAndAddProjectsFollowsTheManagerFlag() {
        Menu menu = ((NavigationView) home(server, "2").findViewById(R.id.navigationmanager)).getMenu();
        // User 2 gets the add-projects item; user 3 below does not.
        assertTrue(menu.findItem(R.id.menu_addprojects).isVisible());
        assertFalse(menu.findItem(R.id.menumypendingtask).isVisible());
        // Each action on the pendingtasks item flips both sub-items, so two taps hide them again.
        menu.performIdentifierAction(R.id.pendingtasks, 0);
        assertTrue(menu.findItem(R.id.menumypendingtask).isVisible() && menu.findItem(R.id.menubymept).isVisible());
        menu.performIdentifierAction(R.id.pendingtasks, 0);
        assertFalse(menu.findItem(R.id.menumypendingtask).isVisible() || menu.findItem(R.id.menubymept).isVisible());
        Menu other = ((NavigationView) home(server, "3").findViewById(R.id.navigationmanager)).getMenu();
        assertFalse(other.findItem(R.id.menu_addprojects).isVisible());
    }
}
