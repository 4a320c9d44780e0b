/*
 * Tests the admin home screen and the dashboard tabs it shares with the manager's stats screen. It
 * also holds static helpers that other tests can use. seedKnownWeek puts hours, leaves and tasks
 * for one week into the test server's store. tabs waits until the pager and its pages exist, and
 * show switches tab and runs pending main-looper work. Together they let the tests pick a date and
 * read the Summary, Comparison and User Dashboard figures. They also check that failed replies
 * keep the figures and the local cache, and which screen each menu item opens.
 */
package com.ralvidor.improve;

import static com.ralvidor.improve.MainActivityManagerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonObject;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.ralvidor.improve.UserTabFragments.ThreeFragment;
import com.ralvidor.improve.UserTabFragments.TwoFragment;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;
import com.ralvidor.improve.ui.ReminderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import lecho.lib.hellocharts.view.PieChartView;
import server.J;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class MainActivityAdminTest {
    private Server server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /** The tabs' pager, once the team dashboard is stored and the three pages are built. */
    static ViewPager tabs(Activity a, int pager) {
        // Shared with the manager screen, so the pager's id is passed in instead of fixed.
        ViewPager p = a.findViewById(pager);
        Backend.await(() -> p.getAdapter() != null && a.findViewById(R.id.recyclerviewftwo) != null);
        return p;
    }

    static void show(ViewPager p, int tab) {
        p.setCurrentItem(tab);
        // Setting the page queues work on the main looper; running it now builds the new page
        // before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Comparison row of an employee, or null. */
    static String row(Activity a, String name) {
        // A row is its fields joined and each ended by "|"; matching on the name plus "|" keeps
        // one name from matching a longer name that starts with it.
        for (String r : rows(a, R.id.recyclerviewftwo, R.id.ftwoname, R.id.ftwoworked, R.id.ftwonotdone, R.id.ftwoholiday, R.id.ftwoleaves))
            if (r.startsWith(name + "|")) return r;
        return null;
    }

    static void selectEmployee(Activity a, String name) {
        // Every list item equal to the name is clicked, not only the first one.
        ListView list = ((MaterialSpinner) a.findViewById(R.id.spinner_f3_userlist)).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
    }

    /** The week of Monday 2024-03-11: emp1 8 h, 4 h, a full-day leave on Wednesday and a closure request;
     * emp2 a half-day leave on Tuesday, 4 h on Wednesday, an open task and a closed one. */
    static void seedKnownWeek(Server server) {
        // User 4 is Ravi Patel and user 5 is Sara Thomas; hours are added to company IMP01 for
        // three days of the week.
        server.store.addHours("4", "IMP01", LocalDate.of(2024, 3, 11), 8);
        server.store.addHours("4", "IMP01", LocalDate.of(2024, 3, 12), 4);
        server.store.addHours("5", "IMP01", LocalDate.of(2024, 3, 13), 4);
        server.store.leaves.add(J.obj("SRNO", 1, "ID", "4", "LEAVEDATE", "2024-03-13T00:00:00", "LEAVETYPE", "F"));
        server.store.leaves.add(J.obj("SRNO", 2, "ID", "5", "LEAVEDATE", "2024-03-12T00:00:00", "LEAVETYPE", "H"));
        // Statuses R, N and C are seeded so that the Summary below expects 2 pending tasks and 1
        // closure request.
        server.store.tasks.add(J.obj("SRNO", 1, "USERID", "4", "TASKSTATUS", "R"));
        server.store.tasks.add(J.obj("SRNO", 2, "USERID", "5", "TASKSTATUS", "N"));
        server.store.tasks.add(J.obj("SRNO", 3, "USERID", "5", "TASKSTATUS", "C"));
    }

    private MainActivityAdmin home() {
        // User 1 is the admin; each call builds a new home, and the logout check below uses this
        // to start a second home.
        Backend.signIn("1");
        return Robolectric.buildActivity(MainActivityAdmin.class).setup().get();
    }

    @Test
    public void summaryDatePickShowsTheTeamsKnownWeekInAllTabs() {
        seedKnownWeek(server);
        MainActivityAdmin activity = home();
        ViewPager pager = tabs(activity, R.id.viewpager_id_admin);
        activity.findViewById(R.id.llseldatead).performClick();
        pickDate(2024, 3, 13);
        assertEquals("2024-03-13", text(activity, R.id.tvseldatead));
        Backend.await(() -> "1".equals(text(activity, R.id.nofleavesadmin)));
        assertEquals("2 1", text(activity, R.id.nofptadmin) + " " + text(activity, R.id.nofcradmin));
        // The Summary pie's done value and first bar value are expected to be 10 and 1.6 for the
        // picked day.
        assertEquals(10f, done(activity, R.id.chart1admin), 0.01);
        assertEquals(1.6f, bars(activity, R.id.barchart1admin).get(0).getYVals()[0], 0.01);

        show(pager, 1);
        // Ravi's week: worked 8 + 4 = 12 h, plus a full-day leave of 8 h, a holiday of 8 h and 28
        // h not done. That adds up to 56 h, which is seven days of 8 h.
        assertEquals("Ravi Patel|Worked: 12.0 h|Not done: 28.0 h|Holiday: 8.0 h|Leave: 8.0 h|", row(activity, "Ravi Patel"));

        show(pager, 2);
        selectEmployee(activity, "Ravi Patel");
        assertEquals("1", text(activity, R.id.nofptft));
        assertEquals(30f, done(activity, R.id.chartft), 0.01);
        assertEquals(8f, bars(activity, R.id.barchart1ft).get(2).getYVals()[3], 0.01);
    }

    /** On the Summary tab: a failed reply for a picked day is told and keeps the figures; a day with no staff rows clears them. */
    static void summaryDatePickFailuresAndAnEmptyDay(Server server, Activity a, String path) {
        a.findViewById(R.id.llseldatead).performClick();
        pickDate(2024, 3, 13);
        Backend.await(() -> "1".equals(text(a, R.id.nofleavesadmin)));
        server.failPath = path;
        // Both a failure code of 0 and a 500 reply must give the same toast and keep the leave
        // count of 1 from the day picked before.
        for (int code : new int[]{0, 500}) {
            server.failCode = code;
            ShadowToast.reset();
            a.findViewById(R.id.llseldatead).performClick();
            pickDate(2024, 3, 14);
            Backend.await(() -> "No internet network".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("1", text(a, R.id.nofleavesadmin));
        }
        server.failPath = null;
        // Deactivating everyone except category 1 leaves a day with no staff rows, so every count
        // must read 0 and both charts must be empty.
        for (JsonObject u : server.store.users) if (!"1".equals(J.s(u, "CATEGORY"))) u.addProperty("STATUS", "Deactive");
        a.findViewById(R.id.llseldatead).performClick();
        pickDate(2024, 3, 15);
        Backend.await(() -> "0".equals(text(a, R.id.nofleavesadmin)));
        assertEquals("0 0", text(a, R.id.nofptadmin) + " " + text(a, R.id.nofcradmin));
        assertTrue(((PieChartView) a.findViewById(R.id.chart1admin)).getPieChartData().getValues().isEmpty());
        assertTrue(((BarChart) a.findViewById(R.id.barchart1admin)).getData().getDataSets().isEmpty());
    }

    @Test
    public void summaryDatePickTellsFailuresAndClearsAnEmptyDayForAdminAndManager() {
        seedKnownWeek(server);
        MainActivityAdmin admin = home();
        tabs(admin, R.id.viewpager_id_admin);
        summaryDatePickFailuresAndAnEmptyDay(server, admin, "admindashboardbydate");

        // A fresh server and seed are needed because the helper deactivated the staff in the
        // previous store.
        server = Backend.start();
        seedKnownWeek(server);
        Backend.signIn("2");
        ViewStatsManagerActivity manager = Robolectric.buildActivity(ViewStatsManagerActivity.class).setup().get();
        tabs(manager, R.id.viewpager_id_mg);
        summaryDatePickFailuresAndAnEmptyDay(server, manager, "managerdashboardbydate");
    }

    @Test
    public void tabsMarkedVisibleBeforeTheirViewIsMadeWaitForIt() {
        tabs(home(), R.id.viewpager_id_admin);
        // A pager marks its current page visible before the page's view is made.
        new TwoFragment().setUserVisibleHint(true);
        new ThreeFragment().setUserVisibleHint(true);
    }

    @Test
    public void errorRepliesAtStartKeepTheCache() {
        MainActivityAdmin activity = home();
        tabs(activity, R.id.viewpager_id_admin);
        DatabaseHelper db = DatabaseHelper.getInstance(activity);
        // The first load is expected to cache 6 users, 4 projects, 10 work-done types and 5
        // ratings. The helper then replays errors on each listed path and checks that the cache
        // keeps these rows.
        Backend.await(() -> db.getUserList().size() == 6 && db.getprojectlist().size() == 4 && db.getwdtlist().size() == 10
                && db.getRatingMaster().size() == 5);
        keepsTheCacheOnErrorReplies(server, this::home, db, "usersnew/", "admindashboard/", "workdonetype", "projects", "rating_master");
    }

    @Test
    public void adminHomeFillsTheCacheShowsTheTabsAndOpensEachScreen() {
        MainActivityAdmin activity = home();
        tabs(activity, R.id.viewpager_id_admin);
        TabLayout tabs = activity.findViewById(R.id.tablayout_id_admin);
        assertEquals("Summary Comparison User Dashboard", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                + " " + tabs.getTabAt(2).getText());
        // The Comparison tab is expected to list 5 rows.
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.recyclerviewftwo)).getAdapter().getItemCount());
        DatabaseHelper db = DatabaseHelper.getInstance(activity);
        Backend.await(() -> db.getUserList().size() == 6 && db.getprojectlist().size() == 4 && db.getwdtlist().size() == 10
                && db.getRatingMaster().size() == 5);
        // Arguments come in pairs: a view id, then the class it is expected to start. CHAT stands
        // for the chat home, and the logout entry at the end clears the stored password.
        assertOpens(activity, R.id.navigationadmin, R.id.llptvs, ViewPendingTasksAdmin.class, R.id.llcrvs, ClosureRequestsActivity.class,
                R.id.llonleave, OnLeavesActivity.class, R.id.toolbaritemmessage, CHAT, R.id.toolbaritempt, AssignTask.class,
                R.id.toolbaritemAbout, About.class, R.id.adminviewstats, MainActivityAdmin.class,
                R.id.adminwddetails, ViewWorkdoneActivityAdmin.class, R.id.menu_leavesadmin, ViewLeavesAdmin.class,
                R.id.menupendingtasks, ViewPendingTasksAdmin.class, R.id.menuassigntask, AssignTask.class,
                R.id.menuclosurerequests, ClosureRequestsActivity.class, R.id.menu_addprojects, AddProjectActivity.class,
                R.id.menuviewmessages, CHAT, R.id.menu_reminders, ReminderActivity.class, R.id.menu_infocenteradmin, InfoCenterActivity.class,
                R.id.menuchangepwd, ChangePassword.class, R.id.menulogout, LoginActivity.class);
        assertEquals("", PrefUtils.getAppPassword(activity));
        MainActivityAdmin again = home();
        // The toolbar logout is tried on a new home, since the menu logout above has already
        // logged out; it must clear the stored ID.
        assertOpens(again, R.id.navigationadmin, R.id.toolbaritemlogout, LoginActivity.class);
        assertEquals("", PrefUtils.getAppIdno(again));
    }
}
