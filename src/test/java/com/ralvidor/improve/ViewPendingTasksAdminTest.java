/*
 * Robolectric tests for the pending-tasks overview used by admins and managers, each starting its
 * own test server. Helpers from PendingTasksTest seed tasks, sign a user in and read rows of a
 * list. The same recycler view first lists employees with their count of open tasks and, after a
 * tap on an employee, that employee's tasks; back returns to the employee list. Manager tests
 * cache the manager's staff and dashboard through the API before the activity opens.
 */
package com.ralvidor.improve;

import static com.ralvidor.improve.PendingTasksTest.next;
import static com.ralvidor.improve.PendingTasksTest.row;
import static com.ralvidor.improve.PendingTasksTest.shows;
import static com.ralvidor.improve.PendingTasksTest.signIn;
import static com.ralvidor.improve.PendingTasksTest.task;
import static com.ralvidor.improve.PendingTasksTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.ralvidor.improve.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class ViewPendingTasksAdminTest {

    @Test
    public void listsEmployeesWithOpenTasksAndEachOnesTasks() throws Exception {
        Server server = Backend.start();
        task(server, "Header", "4", "Manoj Kumar", "N", "1", "1");
        task(server, "Footer", "4", "Asha Rao", "P", "2", "1");
        task(server, "Done", "6", "Meera Shah", "C", "3", "6");
        signIn(server, "1");
        ViewPendingTasksAdmin a = Robolectric.buildActivity(ViewPendingTasksAdmin.class).setup().get();
        // Expects one employee row and takes the first; the employee of the task with status C is
        // not listed.
        View r = row(a, R.id.viewptadminrecyclerview, 1, 0);
        assertEquals("Ravi Patel", text(r, R.id.tvptaaelistname));
        // The count is the employee's tasks that are not status C: the N and P tasks give 2.
        assertEquals("2", text(r, R.id.tvptaaelistno));

        // Tapping the employee swaps the list over to that employee's two tasks and fills the name
        // header.
        r.performClick();
        assertEquals("Website Revamp", text(row(a, R.id.viewptadminrecyclerview, 2, 0), R.id.ptalistproject));
        assertEquals("Ravi Patel", text(a, R.id.ptausername));
        row(a, R.id.viewptadminrecyclerview, 2, 1).findViewById(R.id.ptalistviewaction).performClick();
        // The view-action button of a task starts ViewActionTaken.
        assertEquals(ViewActionTaken.class.getName(), next(a).getComponent().getClassName());

        // Back from the task list returns to the employee list instead of leaving the screen.
        a.onBackPressed();
        assertEquals("Ravi Patel", text(row(a, R.id.viewptadminrecyclerview, 1, 0), R.id.tvptaaelistname));
    }

    @Test
    public void managerOverviewFollowsTheServerAndAnEmptyTaskListShowsEmpty() throws Exception {
        Server server = Backend.start();
        JsonObject header = task(server, "Header", "4", "Manoj Kumar", "N", "1", "1");
        JsonObject footer = task(server, "Footer", "4", "Manoj Kumar", "R", "1", "1");
        JsonObject logo = task(server, "Logo", "5", "Manoj Kumar", "R", "1", "1");
        signIn(server, "2");
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // The manager's staff and dashboard are stored locally before the screen opens.
        db.addusersforManager(API.getService().getUserformg("2").execute().body());
        db.addAdminDashboard(API.getService().DashboardforManager("2").execute().body());
        // Completing tasks after the dashboard was cached shows the screen reads the server: only
        // Footer stays open, so the count is 1 and the employee of Logo has no row.
        header.addProperty("TASKSTATUS", "C");
        logo.addProperty("TASKSTATUS", "C");
        ViewPendingTasksAdmin a = Robolectric.buildActivity(ViewPendingTasksAdmin.class).setup().get();
        View r = row(a, R.id.viewptadminrecyclerview, 1, 0);
        assertEquals("Ravi Patel", text(r, R.id.tvptaaelistname));
        assertEquals("1", text(r, R.id.tvptaaelistno));

        // Completing the last open task before the tap leaves the employee's task list empty.
        footer.addProperty("TASKSTATUS", "C");
        r.performClick();
        shows(a, R.id.viewptadminrecyclerview, 0);
    }

    @Test
    public void failedRepliesAreToldAndKeepTheOverview() throws Exception {
        Server server = Backend.start();
        task(server, "Header", "4", "Manoj Kumar", "R", "1", "1");
        signIn(server, "2");
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        db.addusersforManager(API.getService().getUserformg("2").execute().body());
        db.addAdminDashboard(API.getService().DashboardforManager("2").execute().body());
        // With the dashboard request failing, the employee row still shows.
        server.failPath = "managerdashboard";
        server.failCode = 500;
        ViewPendingTasksAdmin a = Robolectric.buildActivity(ViewPendingTasksAdmin.class).setup().get();
        View r = row(a, R.id.viewptadminrecyclerview, 1, 0);
        // showedToast looks at every toast shown so far, so reset below clears them before the
        // next failure is checked.
        assertTrue(ShadowToast.showedToast("Check your network connection"));

        ShadowToast.reset();
        // Now the request for an employee's tasks fails instead.
        server.failPath = "taskspt";
        r.performClick();
        Backend.await(() -> ShadowToast.showedToast("Check your network connection"));
        // After the failed tap the employee list stays in place.
        assertEquals("Ravi Patel", text(row(a, R.id.viewptadminrecyclerview, 1, 0), R.id.tvptaaelistname));
    }
}
