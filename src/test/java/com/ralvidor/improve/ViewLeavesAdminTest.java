/*
 * Tests ViewLeavesAdmin for an admin (id 1, category 1) and a manager (id 2, category 2). The
 * screen first shows each employee's total leave days for a month and, after a row is tapped, that
 * employee's leaves. setUp stores two leaves this month for user 4, one for user 6, and one last
 * month for user 5. open signs in and caches user lists before building the screen. summary and
 * tap tell the two views apart by adapter class, and failures are forced through server.failPath.
 */
package com.ralvidor.improve;

import static com.ralvidor.improve.ViewLeavesActivityTest.leave;
import static com.ralvidor.improve.ViewLeavesActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class ViewLeavesAdminTest {
    private Server server;
    private final Context app = RuntimeEnvironment.getApplication();
    private final LocalDate today = LocalDate.now();

    @Before
    public void setUp() {
        server = Backend.start();
        leave(server, 1, "4", today, "F", "Wedding");
        leave(server, 2, "4", today, "H", "Dentist");
        leave(server, 3, "6", today, "F", "Fever");
        leave(server, 4, "5", today.minusMonths(1), "F", "Last month");
    }

    /** Signs in as LoginActivity does and fills the local user tables as the home screens do. */
    private ViewLeavesAdmin open(String id, String cat) throws IOException {
        PrefUtils.setAppIdno(app, id);
        PrefUtils.setAppcat(app, cat);
        PrefUtils.setAppCC(app, "IMP01");
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        // Company users are fetched for the admin view and the users under id for the manager
        // view. Both are fetched synchronously and cached before the activity is created.
        db.addAllUsers(API.getService().getUser("IMP01").execute().body());
        db.addusersforManager(API.getService().getUserformg(id).execute().body());
        return Robolectric.buildActivity(ViewLeavesAdmin.class).setup().get();
    }

    private static Map<String, String> summary(ViewLeavesAdmin activity) {
        RecyclerView rv = activity.findViewById(R.id.viewleavesadminrecyclerview);
        // Waits until the summary adapter RecyclerAdapterVLA is set and every item is laid out,
        // then maps each name to its total. A HashMap makes the comparison independent of row
        // order.
        Backend.await(() -> rv.getAdapter() instanceof RecyclerAdapterVLA && rv.getChildCount() == rv.getAdapter().getItemCount());
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            rows.put(row(rv, i, R.id.tvwdaaelistname), row(rv, i, R.id.tvwdaaelisttime));
        return rows;
    }

    private static RecyclerView tap(ViewLeavesAdmin activity, String name) {
        RecyclerView rv = activity.findViewById(R.id.viewleavesadminrecyclerview);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (row(rv, i, R.id.tvwdaaelistname).equals(name)) rv.getChildAt(i).performClick();
        Backend.await(() -> rv.getAdapter() instanceof RecyclerAdapterVL && rv.getChildCount() == rv.getAdapter().getItemCount());
        assertEquals(name, ((TextView) activity.findViewById(R.id.empnameviewleaves)).getText().toString());
        return rv;
    }

    @Test
    public void adminSeesTheCompanysLeaveDaysAndOpensAnEmployee() throws IOException {
        ViewLeavesAdmin activity = open("1", "1");
        Map<String, String> rows = summary(activity);
        // Full days count 1 and half days 0.5, so user 4 totals 1 + 0.5 = 1.5 and user 6 totals 1.
        // User 5's leave is last month, which leaves two rows.
        assertEquals(2, rows.size());
        assertEquals("1.5", rows.get("Ravi Patel"));
        assertEquals("1", rows.get("Imran Ali"));

        RecyclerView rv = tap(activity, "Ravi Patel");
        assertEquals(2, rv.getChildCount());
        // The first back press returns from the employee list to the same summary, empties the
        // header and keeps the screen open; only the second press finishes it.
        activity.onBackPressed();
        assertEquals(rows, summary(activity));
        assertEquals("", ((TextView) activity.findViewById(R.id.empnameviewleaves)).getText().toString());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void managerSeesOwnStaffIncludingThoseWithoutLeaves() throws IOException {
        // The manager sees their staff even without leaves, totalled "0". Opening such an employee
        // gives an empty list and a toast.
        ViewLeavesAdmin activity = open("2", "2");
        Map<String, String> rows = summary(activity);
        assertEquals(2, rows.size());
        assertEquals("1.5", rows.get("Ravi Patel"));
        assertEquals("0", rows.get("Sara Thomas"));

        RecyclerView rv = tap(activity, "Sara Thomas");
        assertEquals(0, rv.getChildCount());
        assertEquals("No Leaves found!", ShadowToast.getTextOfLatestToast());
    }

    /** Picks the month of day in the month picker and waits for the given toast. */
    private static void pickMonth(ViewLeavesAdmin activity, LocalDate day, String toast) {
        // Clearing toasts first keeps an earlier identical message from satisfying the wait.
        ShadowToast.reset();
        activity.findViewById(R.id.monthtextview).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedLoadsAreReportedAndBackStillCloses() throws IOException {
        server.failPath = "leavesallemp/";
        server.failCode = 500;
        ViewLeavesAdmin activity = open("1", "1");
        // With the summary request failing, the screen reports a slow network. No employee is
        // open, so one back press closes it.
        Backend.await(() -> "Network connection slow".equals(ShadowToast.getTextOfLatestToast()));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        server.failPath = null;
        // Built without open, so it reuses the prefs and cached users set before.
        activity = Robolectric.buildActivity(ViewLeavesAdmin.class).setup().get();
        summary(activity);
        server.failPath = "leavesallemp/";
        // The same message is expected with failCode set to 0 as with 500.
        server.failCode = 0;
        pickMonth(activity, today.minusMonths(1), "Network connection slow");

        server.failPath = null;
        tap(activity, "Ravi Patel");
        server.failPath = "leavesbyidbydt";
        server.failCode = 500;
        // A failed reload in the employee view keeps that employee's name in the header.
        pickMonth(activity, today, "Network connection slow");
        assertEquals("Ravi Patel", ((TextView) activity.findViewById(R.id.empnameviewleaves)).getText().toString());
    }

    @Test
    public void managerIsToldWhenTheSummaryFails() throws IOException {
        // The manager summary goes through its own request path, and that path is the one made to
        // fail here.
        server.failPath = "leavesallempformg";
        server.failCode = 500;
        ViewLeavesAdmin activity = open("2", "2");
        Backend.await(() -> "Network connection slow".equals(ShadowToast.getTextOfLatestToast()));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
