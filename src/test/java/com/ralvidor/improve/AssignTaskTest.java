/*
 * Exercises the four task-assignment screens against the local Server. Helpers act as a user
 * would: they choose a department, type a project and work types, tick users in the dialog, pick a
 * date and press assign. assigned() and refused() then wait for the outcome and turn the server's
 * stored tasks, or the toast and the form's fields, into strings to compare. Error cases set the
 * server's failPath and failCode before a screen is built. A field in failPath remains set for the
 * rest of that test.
 */
package com.ralvidor.improve;

import static com.ralvidor.improve.PendingTasksTest.next;
import static com.ralvidor.improve.PendingTasksTest.shows;
import static com.ralvidor.improve.PendingTasksTest.signIn;
import static com.ralvidor.improve.PendingTasksTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.J;
import server.Server;

/** AssignTask, AssignTaskManager, AssignTaskSelf and AssignTaskActivity. */
@RunWith(RobolectricTestRunner.class)
public class AssignTaskTest {
    private Server server;

    @Before
    public void setUp() {
        // Each test begins with an empty task store and no failing path.
        server = Backend.start();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void chooseDept(Activity a, int i) {
        MaterialSpinner dept = a.findViewById(R.id.seldept);
        // The department list arrives from the server, so a click before its adapter exists would
        // select nothing.
        Backend.await(() -> dept.getListView().getAdapter() != null);
        dept.getListView().performItemClick(null, i, i);
        // Choosing a department triggers loads for both the project and the work type lists, and
        // pick() needs both adapters to be set.
        Backend.await(() -> ((AutoCompleteTextView) a.findViewById(R.id.atprojectspinner)).getAdapter() != null
                && ((AutoCompleteTextView) a.findViewById(R.id.attypespinner)).getAdapter() != null);
    }

    /** Picks the project, the work type, then each sub work type. */
    private static void pick(Activity a, String project, String... types) {
        ((AutoCompleteTextView) a.findViewById(R.id.atprojectspinner)).setText(project);
        for (int k = 0; k < types.length; k++) {
            // The first type goes into the work type field. Each later one is read from
            // rootContainer's child k-1, so that child must exist once the previous type's
            // listener has run.
            AutoCompleteTextView v = k == 0 ? a.findViewById(R.id.attypespinner)
                    : (AutoCompleteTextView) ((ViewGroup) a.findViewById(R.id.rootContainer)).getChildAt(k - 1);
            v.setText(types[k]);
            // The listener is called directly instead of through a dropdown; a field with no
            // listener just keeps the typed text.
            if (v.getOnItemClickListener() != null) v.getOnItemClickListener().onItemClick(null, null, 0, 0);
        }
    }

    private static void chooseUsers(Activity a, String... names) {
        a.findViewById(R.id.atuser).performClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView lv = d.getListView();
        for (int i = 0; i < lv.getCount(); i++)
            if (Arrays.asList(names).contains(lv.getItemAtPosition(i))) lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void submit(Activity a, String name, boolean date) {
        if (date) {
            a.findViewById(R.id.atdate).performClick();
            idle();
            DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months are zero-based, so month 0 is January; the assertions expect this
            // date's first ten characters.
            d.updateDate(2030, 0, 15);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        ((EditText) a.findViewById(R.id.attaskname)).setText(name);
        ((EditText) a.findViewById(R.id.attaskdetails)).setText(name);
        // No idle follows the press; refusals the screen makes at once show as a toast, and server
        // outcomes are waited for in assigned() or refused().
        a.findViewById(R.id.atassigntask).performClick();
    }

    private List<String> assigned() {
        // The server's store is read only after the success toast, so every posted task is already
        // in it.
        Backend.await(() -> "Task Assigned".equals(ShadowToast.getTextOfLatestToast()));
        List<String> out = new ArrayList<>();
        for (JsonObject t : server.store.tasks)
            out.add(String.join(" ", J.s(t, "USERID"), J.s(t, "ASSIGNEDBY"), J.s(t, "TASKTYPE"), J.s(t, "PROJECT"),
                    J.s(t, "TASKSTATUS"), J.s(t, "EXPECTED_DATE").substring(0, 10)));
        return out;
    }

    @Test
    public void adminAssignsOneTaskToEachChosenUserOfTheFirstDepartment() throws Exception {
        signIn(server, "1");
        AssignTask a = Robolectric.buildActivity(AssignTask.class).setup().get();
        chooseDept(a, 0);
        pick(a, "Website Revamp", "Coding", "Backend");
        chooseUsers(a, "Ravi Patel", "Sara Thomas");
        assertEquals("Selected 2 Users", text(a, R.id.atuser));
        submit(a, "Login page", true);
        // Two users were chosen, so two rows are expected, one for each user, with the same
        // assigner, type, project and status.
        assertEquals(Arrays.asList("4 Asha Rao 1,4 1 N 2030-01-15", "5 Asha Rao 1,4 1 N 2030-01-15"), assigned());
        // After a successful assign the date label goes back to its prompt.
        assertEquals("Exp date of completion", text(a, R.id.atdatetv));
    }

    @Test
    public void anIncompleteFormIsRefusedStepByStep() throws Exception {
        signIn(server, "1");
        AssignTask a = Robolectric.buildActivity(AssignTask.class).setup().get();
        // The test waits for the departments first, so the refusal below comes from no department
        // being chosen, not from data still loading.
        Backend.await(() -> ((MaterialSpinner) a.findViewById(R.id.seldept)).getListView().getAdapter() != null);
        a.findViewById(R.id.atuser).performClick();
        assertEquals("Department not selected", ShadowToast.getTextOfLatestToast());
        // The checks come in a fixed order: name and details, then the date, then the name's
        // length, then project and work type, then users, then all work types.
        submit(a, "", false);
        assertEquals("Please fill task name and details", ShadowToast.getTextOfLatestToast());
        submit(a, "Login page", false);
        assertEquals("Please select expected date of completion", ShadowToast.getTextOfLatestToast());
        // A name of 151 characters is one more than the limit; a date is chosen here and stays set
        // for the later submits.
        submit(a, new String(new char[151]).replace('\0', 'x'), true);
        assertEquals("Task name should be less than 150 characters", ShadowToast.getTextOfLatestToast());
        // The date from the previous submit is still set, so with no project chosen the next
        // refusal is the project and work type check.
        submit(a, "Login page", false);
        assertEquals("Project or Work Type is not valid", ShadowToast.getTextOfLatestToast());
        chooseDept(a, 0);
        pick(a, "Website Revamp", "Coding");
        // Only the top work type is picked, so once users are chosen the refusal below is about
        // the missing sub work type.
        submit(a, "Login page", false);
        assertEquals("Please select users", ShadowToast.getTextOfLatestToast());
        chooseUsers(a, "Ravi Patel");
        submit(a, "Login page", false);
        assertEquals("Select all Work type", ShadowToast.getTextOfLatestToast());
        // No refused form reached the server.
        assertEquals(0, server.store.tasks.size());
    }

    /** The latest toast once one is shown; the form keeps what was typed. */
    private static String refused(Activity a) {
        Backend.await(() -> ShadowToast.shownToastCount() > 0);
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast history is reset so that the next call to refused() waits for a new toast, not
        // this one.
        ShadowToast.reset();
        // The field texts come after the toast to show that a failure leaves the typed form as it
        // was.
        return toast + " | " + text(a, R.id.attaskname) + " " + text(a, R.id.atdatetv) + " " + text(a, R.id.atuser);
    }

    @Test
    public void adminIsToldOfServerErrorsAndKeepsTheForm() throws Exception {
        signIn(server, "1");
        server.failPath = "taskspostnew";
        server.failCode = 500;
        AssignTask a = Robolectric.buildActivity(AssignTask.class).setup().get();
        chooseDept(a, 0);
        pick(a, "Website Revamp", "Coding", "Backend");
        chooseUsers(a, "Ravi Patel");
        submit(a, "Login page", true);
        assertEquals("Task Assign has failed | Login page 2030-01-15 Selected 1 User", refused(a));
        assertEquals(0, server.store.tasks.size());

        // The second screen's department lookup fails; failCode 500 is still set from above.
        server.failPath = "wdtbyccbydeptid";
        AssignTask b = Robolectric.buildActivity(AssignTask.class).setup().get();
        MaterialSpinner dept = b.findViewById(R.id.seldept);
        Backend.await(() -> dept.getListView().getAdapter() != null);
        dept.getListView().performItemClick(null, 0, 0);
        Backend.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Network connection slow", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void managerAndSelfKeepTheFormWhenTheServerRefusesTheTask() throws Exception {
        // The manager and self screens are filled without chooseDept; the failing path is set
        // before anyone signs in, so it holds for both screens.
        server.failPath = "taskspostnew";
        server.failCode = 500;
        signIn(server, "2");
        AssignTaskManager m = Robolectric.buildActivity(AssignTaskManager.class).setup().get();
        pick(m, "Mobile App", "Testing", "Test Cases");
        chooseUsers(m, "Sara Thomas");
        submit(m, "Regression run", true);
        assertEquals("Task Assign has failed | Regression run 2030-01-15 Selected 1 User", refused(m));

        signIn(server, "4");
        AssignTaskSelf s = Robolectric.buildActivity(AssignTaskSelf.class).setup().get();
        pick(s, "Website Revamp", "Frontend");
        submit(s, "Tidy styles", true);
        // The self screen's user field shows the signed-in user's name instead of a count.
        assertEquals("Task Assign has failed | Tidy styles 2030-01-15 Ravi Patel", refused(s));
        assertEquals(0, server.store.tasks.size());
    }

    @Test
    public void managerAssignsFromTheCachedListsToAnAssignee() throws Exception {
        signIn(server, "2");
        AssignTaskManager a = Robolectric.buildActivity(AssignTaskManager.class).setup().get();
        pick(a, "Mobile App", "Testing", "Test Cases");
        chooseUsers(a, "Sara Thomas");
        submit(a, "Regression run", true);
        // A single row for user 5; the type and project come from what was picked on the manager
        // screen.
        assertEquals(Arrays.asList("5 Manoj Kumar 2,5 2 N 2030-01-15"), assigned());
    }

    @Test
    public void anEmployeeAssignsATaskToThemself() throws Exception {
        signIn(server, "4");
        AssignTaskSelf a = Robolectric.buildActivity(AssignTaskSelf.class).setup().get();
        pick(a, "Website Revamp", "Frontend");
        submit(a, "Tidy styles", true);
        // The task's user is 4, and the assigner is the signed-in user's own name.
        assertEquals(Arrays.asList("4 Ravi Patel 3 1 N 2030-01-15"), assigned());
    }

    @Test
    public void theUserPickedInAssignTaskActivityIsTheOneAssigned() throws Exception {
        signIn(server, "1");
        AssignTaskActivity users = Robolectric.buildActivity(AssignTaskActivity.class).setup().get();
        // The list is used only once all five user rows are shown.
        RecyclerView list = shows(users, R.id.atrecyclerview, 5);
        for (int i = 0; i < 5; i++) {
            View name = list.findViewHolderForAdapterPosition(i).itemView;
            // Tapping the matching name starts the next screen with that user already chosen.
            if (text(name, R.id.atlistusername).equals("Ravi Patel")) name.findViewById(R.id.atlistusername).performClick();
        }
        // AssignTask is built from the intent the tap started, so it opens with one user already
        // selected before any dialog is shown.
        AssignTask a = Robolectric.buildActivity(AssignTask.class, next(users)).setup().get();
        chooseDept(a, 0);
        assertEquals("Selected 1 User", text(a, R.id.atuser));
        pick(a, "Internal", "Documentation");
        submit(a, "Write guide", true);
        assertEquals(Arrays.asList("4 Asha Rao 10 4 N 2030-01-15"), assigned());
    }
}
