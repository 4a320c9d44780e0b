/*
 * Robolectric tests for the manager statistics screen, opened as a user reaches it: from the
 * manager home's drawer once the home has cached the manager's two staff. Helpers imported from
 * the admin and manager home tests seed a known week, pick dates, switch tabs and read rows. The
 * first tab shows counts for a picked date, the second per-employee hours, and the third a spinner
 * of employees whose choice fills its own counts.
 */
package com.ralvidor.improve;

import static com.ralvidor.improve.MainActivityAdminTest.*;
import static com.ralvidor.improve.MainActivityManagerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.ralvidor.improve.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class ViewStatsManagerActivityTest {

    @Test
    public void managerStatsShowTheThreeTabsForTheStaffOnly() {
        Server server = Backend.start();
        seedKnownWeek(server);
        MainActivityManager home = home(server, "2");
        // The drawer item is used only once the home has cached the manager's two staff.
        Backend.await(() -> DatabaseHelper.getInstance(home).getUserListforManager().size() == 2);
        ((NavigationView) home.findViewById(R.id.navigationmanager)).getMenu().performIdentifierAction(R.id.managerviewstats, 0);
        ViewStatsManagerActivity activity = Robolectric.buildActivity(ViewStatsManagerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pager = tabs(activity, R.id.viewpager_id_mg);
        activity.findViewById(R.id.llseldatead).performClick();
        pickDate(2024, 3, 13);
        // Picking a date reloads the counts, so the test waits for the leave count before checking
        // the rest.
        Backend.await(() -> "1".equals(text(activity, R.id.nofleavesadmin)));
        assertEquals("2", text(activity, R.id.nofptadmin));

        show(pager, 1);
        assertEquals("Sara Thomas|Worked: 4.0 h|Not done: 40.0 h|Holiday: 8.0 h|Leave: 4.0 h|", row(activity, "Sara Thomas"));
        // An employee outside the manager's staff gets no row.
        assertNull(row(activity, "Imran Ali"));

        show(pager, 2);
        // The spinner holds three items for the two staff members.
        assertEquals(3, ((MaterialSpinner) activity.findViewById(R.id.spinner_f3_userlist)).getItems().size());
        selectEmployee(activity, "Sara Thomas");
        assertEquals("1", text(activity, R.id.nofptft));
    }

    @Test
    public void anErrorReplyLeavesTheTabsEmpty() {
        Server server = Backend.start();
        Backend.signIn("2");
        server.failPath = "managerdashboard";
        server.failCode = 500;
        ViewStatsManagerActivity activity = Robolectric.buildActivity(ViewStatsManagerActivity.class).setup().get();
        // There is nothing to wait for, so the test idles a fixed time to let the failed reply
        // land.
        Backend.idleFor(2000);
        // After an error reply the pager never gets an adapter.
        assertNull(((ViewPager) activity.findViewById(R.id.viewpager_id_mg)).getAdapter());
    }
}
