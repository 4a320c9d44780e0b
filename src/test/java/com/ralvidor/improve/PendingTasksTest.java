/*
 * Drives the PendingTasks screen against the in-process test backend. signIn caches the lookup
 * lists in the local database, and task adds raw task rows to the server store. shows, row, text
 * and next lay out lists, read views and collect started intents, with Backend.await retrying
 * until asynchronous replies land. The tests cover logging work, closing or requesting closure,
 * tasks whose project and type ids match nothing, and how failed requests are reported. These
 * helpers are static and also used by PTAssignedByMeTest, and each test starts a fresh backend in
 * setUp before signing in.
 */
package com.ralvidor.improve;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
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

import java.time.LocalDate;

import server.J;
import server.Server;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class PendingTasksTest {
    private Server server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /** Sets PrefUtils as LoginActivity does for seed user id and stores the lists its home caches. */
    static void signIn(Server s, String id) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The seed user's CMPCODE and DEPTID select which company- and department-scoped lists are
        // fetched below. Each call runs synchronously through execute(), and its body is stored as
        // returned.
        JsonObject u = s.store.user(id);
        String cc = J.s(u, "CMPCODE"), dept = J.s(u, "DEPTID");
        Backend.signIn(id);
        API.APIService api = API.getService();
        DatabaseHelper db = DatabaseHelper.getInstance(c);
        db.addAllUsers(api.getUser(cc).execute().body());
        db.addusersAssingeefor(api.getUsersAssigneefor(cc, id).execute().body());
        db.addAllwdtype(api.getworkdonetypebydept(cc, dept).execute().body());
        db.addAllwdtypeForRef(api.getworkdonetypebycc(cc).execute().body());
        db.addAllProjects(api.getprojectbydept(cc, dept).execute().body());
        db.addAllProjectsForRef(api.getprojectbycc(cc).execute().body());
        db.addratings(api.getratings().execute().body());
        // Only a user whose CATEGORY equals "1" gets the admin dashboard cached; every other
        // category skips that request.
        if (J.is(u, "CATEGORY", "1")) db.addAdminDashboard(api.DashboardforAdmin(id).execute().body());
    }

    /**
     * Appends a task to the server store and returns the same JsonObject, so tests can later read
     * the fields the app writes back to it. uid is the assignee USERID and by is the assigner's
     * display name. status is a code such as N, P, R or C, and type may hold several
     * comma-separated ids such as "1,3".
     */
    static JsonObject task(Server s, String name, String uid, String by, String status, String project, String type) {
        // SRNO is taken from Store.nextId over the existing tasks. The dates are fixed, and
        // TASKDETAILS repeats the name.
        JsonObject t = J.obj("SRNO", Store.nextId(s.store.tasks, "SRNO"), "TASKNAME", name, "TASKDETAILS", name,
                "USERID", uid, "TASKSTATUS", status, "ASSIGNED_DATE", "2024-03-01 10:00:00", "ASSIGNEDBY", by,
                "EXPECTED_DATE", "2024-03-10T00:00:00", "CMPCODE", "IMP01", "TASKTYPE", type, "PROJECT", project);
        s.store.tasks.add(t);
        return t;
    }

    /**
     * Waits until the adapter holds exactly n items, then returns the list; with the wrong n the
     * wait cannot succeed.
     */
    static RecyclerView shows(Activity a, int id, int n) {
        RecyclerView rv = a.findViewById(id);
        Backend.await(() -> {
            // Measuring and laying out on a 1080 by 20000 pixel area inside every retry gives each
            // row of a short list a bound view holder, though no window draws it. Without this,
            // findViewHolderForAdapterPosition in row would return nothing for rows that were
            // never laid out.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 20000);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == n;
        });
        return rv;
    }

    /**
     * Returns the item view at adapter position i once n rows show; i must be below n.
     */
    static View row(Activity a, int id, int n, int i) {
        return shows(a, id, n).findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(Object in, int id) {
        // Looks the id up in an Activity, then a Dialog, and otherwise casts the input to View, so
        // any other type fails. The view found must be a TextView.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static Intent next(Activity a) {
        // The one-element array lets the lambda hand the intent out. getNextStartedActivity
        // removes the intent it returns, so each started activity is seen only once.
        Intent[] found = new Intent[1];
        Backend.await(() -> (found[0] = shadowOf(a).getNextStartedActivity()) != null);
        return found[0];
    }

    private PendingTasks open() {
        // Runs create, start and resume. Sign-in and seeded tasks must already exist, because the
        // list loads as the screen opens and announces its count in a toast.
        return Robolectric.buildActivity(PendingTasks.class).setup().get();
    }

    @Test
    public void savedProgressIsLoggedOnTheTaskAndShownByView() throws Exception {
        signIn(server, "4");
        JsonObject t = task(server, "Header", "4", "Manoj Kumar", "N", "1", "1,3");
        PendingTasks a = open();
        View r = row(a, R.id.recyclerviewpt, 1, 0);
        assertEquals("1 Pending Tasks", ShadowToast.getTextOfLatestToast());
        // Status N reads "New Task", and the closure control is hidden for it.
        assertEquals("New Task", text(r, R.id.pdlisttaskstatus));
        assertEquals(View.GONE, r.findViewById(R.id.ptrclosure).getVisibility());

        r.findViewById(R.id.ptsave).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        // The save dialog resolves project 1 and the first id of "1,3" from the cached lookup
        // lists. Saving with empty action text and no time is refused with a toast.
        assertEquals("Project: Website Revamp", text(save, R.id.project));
        assertEquals("Type of work: Coding - Frontend", text(save, R.id.typeofwork));
        save.findViewById(R.id.ptdialogsavebtnsave).performClick();
        assertEquals("Enter required fields", ShadowToast.getTextOfLatestToast());
        ((EditText) save.findViewById(R.id.ptdialogsaveactiontaken)).setText("Built the header");
        save.findViewById(R.id.ptdialogsavetimetaken).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        ((NumberPicker) time.findViewById(R.id.numberPicker1)).setValue(1);
        ((NumberPicker) time.findViewById(R.id.numberPicker2)).setValue(30);
        time.findViewById(R.id.button1).performClick();
        save.findViewById(R.id.ptdialogsavebtnsave).performClick();

        // Saving moves the task from N to P on the server. The test waits for both conditions
        // because the reply arrives asynchronously.
        Backend.await(() -> J.is(t, "TASKSTATUS", "P") && server.store.hoursOn("4", LocalDate.now()) == 1.5);
        // The entered time comes back as the text "1:30" in the task's DEPTID field.
        assertEquals("1:30", J.s(t, "DEPTID"));
        // The list reloads by itself and must now read "Pending Task". Its view-work control opens
        // ViewActionTaken, which lists the one logged entry.
        Backend.await(() -> "Pending Task".equals(text(row(a, R.id.recyclerviewpt, 1, 0), R.id.pdlisttaskstatus)));
        row(a, R.id.recyclerviewpt, 1, 0).findViewById(R.id.ptlistviewwd).performClick();
        ViewActionTaken v = Robolectric.buildActivity(ViewActionTaken.class, next(a)).setup().get();
        assertEquals("Pending", text(v, R.id.vattaskstatus));
        View work = row(v, R.id.vatrecyclerview, 1, 0);
        assertEquals("Built the header", text(work, R.id.wdlistwdtype));
        assertEquals("1:30", text(work, R.id.wdlistwdtimetaken));
    }

    @Test
    public void othersTasksAskForClosureAndOwnTasksClose() throws Exception {
        signIn(server, "4");
        JsonObject theirs = task(server, "Report", "4", "Manoj Kumar", "P", "1", "1");
        JsonObject mine = task(server, "Notes", "4", "Ravi Patel", "P", "1", "1");
        PendingTasks a = open();
        assertEquals("Request Closure", text(row(a, R.id.recyclerviewpt, 2, 0), R.id.ptrclosure));
        row(a, R.id.recyclerviewpt, 2, 1).findViewById(R.id.ptrclosure).performClick();
        View left = row(a, R.id.recyclerviewpt, 1, 0);
        assertEquals("C", J.s(mine, "TASKSTATUS"));
        assertEquals("Report", text(left, R.id.pdlisttaskname));

        // Requesting closure sets the remaining task to R, shows "Requested for closure" and hides
        // the control.
        left.findViewById(R.id.ptrclosure).performClick();
        Backend.await(() -> "Requested for closure".equals(text(row(a, R.id.recyclerviewpt, 1, 0), R.id.pdlisttaskstatus)));
        assertEquals("R", J.s(theirs, "TASKSTATUS"));
        assertEquals(View.GONE, row(a, R.id.recyclerviewpt, 1, 0).findViewById(R.id.ptrclosure).getVisibility());
    }

    @Test
    public void aTaskWhoseIdsDoNotResolveShowsNoNamesOfTheRowBefore() throws Exception {
        signIn(server, "4");
        task(server, "Known", "4", "Manoj Kumar", "N", "1", "1");
        task(server, "Unknown", "4", "Manoj Kumar", "N", "99", "99");
        row(open(), R.id.recyclerviewpt, 2, 1).findViewById(R.id.ptsave).performClick();
        assertEquals("Project: ", text(ShadowDialog.getLatestDialog(), R.id.project));
        assertEquals("Type of work: ", text(ShadowDialog.getLatestDialog(), R.id.typeofwork));
    }

    @Test
    public void failedRepliesAreToldAndKeepTheList() throws Exception {
        signIn(server, "4");
        JsonObject t = task(server, "Header", "4", "Manoj Kumar", "P", "1", "1");
        server.failPath = "tasksbyid";
        server.failCode = 500;
        open();
        // When the task list load fails, the screen warns with a toast. It is then opened again
        // with no failure, so there is a row to act on.
        Backend.await(() -> ShadowToast.showedToast("Please check internet connection"));

        server.failPath = null;
        PendingTasks a = open();
        server.failPath = "/workdonesnewbydt";
        row(a, R.id.recyclerviewpt, 1, 0).findViewById(R.id.ptsave).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.ptdialogsaveactiontaken)).setText("Built the header");
        save.findViewById(R.id.ptdialogsavetimetaken).performClick();
        // The time picker is accepted with its default values, which is enough to reach the save
        // request that then fails.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        save.findViewById(R.id.ptdialogsavebtnsave).performClick();
        Backend.await(() -> ShadowToast.showedToast("Check your internet!"));

        server.failPath = "tasksput";
        row(a, R.id.recyclerviewpt, 1, 0).findViewById(R.id.ptrclosure).performClick();
        Backend.await(() -> ShadowToast.showedToast("Task status not updated "));
        // A failed status update leaves the task at P.
        assertEquals("P", J.s(t, "TASKSTATUS"));

        // Clearing toasts matters because showedToast also matches older toasts, and the same
        // connection message was shown at the start.
        ShadowToast.reset();
        server.failPath = "tasksbyid";
        // This time the status update succeeds and turns the task to R, but the reload fails, so
        // the screen keeps the row it already had.
        row(a, R.id.recyclerviewpt, 1, 0).findViewById(R.id.ptrclosure).performClick();
        Backend.await(() -> ShadowToast.showedToast("Please check internet connection"));
        assertEquals("R", J.s(t, "TASKSTATUS"));
        assertEquals("Header", text(row(a, R.id.recyclerviewpt, 1, 0), R.id.pdlisttaskname));
    }
}
