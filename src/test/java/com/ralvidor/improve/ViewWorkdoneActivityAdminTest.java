/*
 * Robolectric tests for the work-done summary screen shared by admins and managers. open signs in,
 * builds the matching home, waits until it has cached the company's six users and replays the
 * drawer's intent into the screen. The list shows one row per employee with hours for the day
 * picked in a day-scroll picker; tapping a row switches the same list to that employee's entries,
 * and back returns to the summary before a second back finishes. Left and right arrows move the
 * picker a month at a time, with the current month cut off at today.
 */
package com.ralvidor.improve;

import static com.ralvidor.improve.MainActivityManagerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.harrywhewell.scrolldatepicker.DayScrollDatePicker;
import com.ralvidor.improve.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.List;

import server.J;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class ViewWorkdoneActivityAdminTest {
    private Server server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /** Opens the screen from the home's drawer, once the home has cached the company's users. */
    private ViewWorkdoneActivityAdmin open(String id) {
        Backend.signIn(id);
        // Only id 1 gets the admin home; any other id gets the manager home.
        boolean admin = "1".equals(id);
        Class<? extends Activity> type = admin ? MainActivityAdmin.class : MainActivityManager.class;
        Activity home = Robolectric.buildActivity(type).setup().get();
        // The drawer item is used only after the home's user fetch has filled the local cache with
        // all six users.
        Backend.await(() -> DatabaseHelper.getInstance(home).getUserList().size() == 6);
        ((NavigationView) home.findViewById(admin ? R.id.navigationadmin : R.id.navigationmanager)).getMenu()
                .performIdentifierAction(admin ? R.id.adminwddetails : R.id.managerwddetails, 0);
        return Robolectric.buildActivity(ViewWorkdoneActivityAdmin.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The rows' texts once the list holds count rows. */
    private static List<String> rows(Activity a, int count, int... ids) {
        RecyclerView list = a.findViewById(R.id.viewwdadminrecyclerview);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Waits on the adapter count only, then hands off to the shared helper, which joins the
        // given text views of each row with bars.
        return MainActivityManagerTest.rows(a, R.id.viewwdadminrecyclerview, ids);
    }

    /** The picker's first and last day and the number of day labels it shows. */
    private static String range(Activity a) {
        DayScrollDatePicker p = a.findViewById(R.id.day_date_picker);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // The picker's first child holds the day labels, so its child count is the number of days
        // offered.
        return f.format(p.getStartDate()) + " " + f.format(p.getEndDate()) + " " + ((ViewGroup) p.getChildAt(0)).getChildCount();
    }

    @Test
    public void teamWorkOfAPickedDayAndAnEmployeesEntries() {
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        // The entry keeps its time taken in DEPTID and its chosen type ids in WDTYPE.
        server.store.workdones.add(J.obj("SRNO", 1, "USERID", "4", "TIME", first + "T00:00:00", "TYPE", "Fix login",
                "DETAILS", "Fixed the login bug", "DEPTID", "2:30", "WDTYPE", "1,4", "PROJECT", "1", "CMPCODE", "IMP01"));
        // addHours stores the day's total apart from the entry; the summary shows that total, 2.5
        // here.
        server.store.addHours("4", "IMP01", first, 2.5);
        ViewWorkdoneActivityAdmin activity = open("1");
        rows(activity, 5, R.id.tvwdaaelistname);
        // The picker's first day label is the month's first day.
        ((ViewGroup) ((DayScrollDatePicker) activity.findViewById(R.id.day_date_picker)).getChildAt(0)).getChildAt(0).performClick();
        // The hours column changes only after the pick's reply, so the test waits; employees
        // without hours that day show 0 Hrs.
        Backend.await(() -> rows(activity, 5, R.id.tvwdaaelistname, R.id.tvwdaaelisttime).contains("Ravi Patel|2.5 Hrs|"));
        assertTrue(rows(activity, 5, R.id.tvwdaaelistname, R.id.tvwdaaelisttime).contains("Sara Thomas|0 Hrs|"));

        RecyclerView list = activity.findViewById(R.id.viewwdadminrecyclerview);
        // The row is found by name, since the order of employees is not asserted.
        list.getChildAt(rows(activity, 5, R.id.tvwdaaelistname).indexOf("Ravi Patel|")).performClick();
        // WDTYPE 1,4 shows as its type names joined, PROJECT 1 as the project's name and DEPTID as
        // the time taken.
        assertEquals("[Ravi Patel|Fix login|Coding - Backend|Website Revamp|2:30|]", rows(activity, 1, R.id.wdadminlistwduser,
                R.id.wdadminlistwdtype, R.id.wdadminlistwddetails, R.id.wdadminproject, R.id.wdadminlistwdtimetaken).toString());
        // The details button opens a dialog with the entry's DETAILS text.
        list.getChildAt(0).findViewById(R.id.wddetailsbtn).performClick();
        assertEquals("Fixed the login bug", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wddialogdetails)).getText().toString());

        // The first back goes from the entries to the summary without finishing; only the second
        // finishes.
        activity.onBackPressed();
        rows(activity, 5, R.id.tvwdaaelistname);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorRepliesAreToldAndTheSummaryStays() {
        // The totals request fails, yet the employee rows still appear below.
        server.failPath = "totalworkdonesnewallemp";
        server.failCode = 500;
        ViewWorkdoneActivityAdmin activity = open("1");
        Backend.await(() -> "Network connection slow".equals(ShadowToast.getTextOfLatestToast()));
        server.failPath = "workdonesnewbyidanddate";
        ((ViewGroup) ((DayScrollDatePicker) activity.findViewById(R.id.day_date_picker)).getChildAt(0)).getChildAt(0).performClick();
        rows(activity, 5, R.id.tvwdaaelistname);
        ShadowToast.reset();
        ((RecyclerView) activity.findViewById(R.id.viewwdadminrecyclerview)).getChildAt(0).performClick();
        Backend.await(() -> "Network connection slow".equals(ShadowToast.getTextOfLatestToast()));
        // The failed entries request leaves the five summary rows in place.
        assertEquals(5, rows(activity, 5, R.id.tvwdaaelistname).size());
    }

    @Test
    public void aManagerSeesOnlyTheirStaff() {
        // A manager, id 2, sees only their two staff.
        assertEquals("[Ravi Patel|, Sara Thomas|]", rows(open("2"), 2, R.id.tvwdaaelistname).toString());
    }

    @Test
    public void monthMovesOfferWholeMonthsUpToToday() {
        ViewWorkdoneActivityAdmin activity = open("1");
        View left = activity.findViewById(R.id.left), right = activity.findViewById(R.id.right);
        // Twelve steps back land on the month twelve months before the current one.
        for (int i = 0; i < 12; i++) left.performClick();
        LocalDate month = LocalDate.now().withDayOfMonth(1).minusMonths(12);
        // Each past month runs from its first to its last day with one label per day, so a 30-day
        // month shows 30 labels; the right arrow moves on after each check.
        for (int i = 0; i < 12; i++, month = month.plusMonths(1), right.performClick())
            assertEquals(month + " " + month.withDayOfMonth(month.lengthOfMonth()) + " " + month.lengthOfMonth(), range(activity));
        right.performClick();
        // The current month ends at today, so it has as many labels as today's day of the month.
        assertEquals(LocalDate.now().withDayOfMonth(1) + " " + LocalDate.now() + " " + LocalDate.now().getDayOfMonth(), range(activity));
    }
}
