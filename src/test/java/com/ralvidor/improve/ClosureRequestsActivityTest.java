/*
 * Tests the closure request list, where a manager (user 2) closes a task with a rating or sends it
 * back to pending. Tasks are seeded straight into the test server's store. Each row action is
 * clicked, and the test checks the stored task's TASKSTATUS and RATING fields. Server failures are
 * forced with failPath and failCode to check the toasts shown and that the list is left as it was.
 */
package com.ralvidor.improve;

import static com.ralvidor.improve.PendingTasksTest.row;
import static com.ralvidor.improve.PendingTasksTest.shows;
import static com.ralvidor.improve.PendingTasksTest.signIn;
import static com.ralvidor.improve.PendingTasksTest.task;
import static com.ralvidor.improve.PendingTasksTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.J;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class ClosureRequestsActivityTest {

    @Test
    public void closesWithTheRatingShownOrKeepsPending() throws Exception {
        Server server = Backend.start();
        signIn(server, "2");
        // The first test keeps the returned task objects so it can check their TASKSTATUS and
        // RATING in the server store after each action.
        JsonObject first = task(server, "Header", "4", "Manoj Kumar", "R", "1", "1");
        JsonObject second = task(server, "Footer", "5", "Manoj Kumar", "R", "2", "1");
        JsonObject third = task(server, "Menu", "5", "Manoj Kumar", "R", "1", "1");
        // Four requests are seeded, but the list below is expected to hold only three rows, so
        // this request for user 6 is not expected in it.
        task(server, "Visits", "6", "Meera Shah", "R", "3", "6");
        ClosureRequestsActivity a = Robolectric.buildActivity(ClosureRequestsActivity.class).setup().get();
        // The count argument falls from 3 to 2 to 1 as each handled request leaves the list; the
        // action is always taken on the row at index 0.
        View r = row(a, R.id.crrecyclerview, 3, 0);
        assertEquals("Ravi Patel", text(r, R.id.crlistusername));
        assertEquals("Website Revamp", text(r, R.id.crlistproject));

        r.findViewById(R.id.crlistclosetask).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        MaterialSpinner spinner = d.findViewById(R.id.ratingdialogspinner);
        assertEquals("Good", spinner.getText().toString());
        // The spinner starts at "Good", and its first item is "Poor"; that choice is saved as
        // RATING "1".
        spinner.getListView().performItemClick(null, 0, 0);
        assertEquals("Poor", spinner.getText().toString());
        d.findViewById(R.id.ratingdialogbtn).performClick();
        Backend.await(() -> J.is(first, "TASKSTATUS", "C"));
        assertEquals("1", J.s(first, "RATING"));

        row(a, R.id.crrecyclerview, 2, 0).findViewById(R.id.crlistclosetask).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ratingdialogbtn).performClick();
        Backend.await(() -> J.is(second, "TASKSTATUS", "C"));
        // With the default "Good" kept, the rating is saved as "3".
        assertEquals("3", J.s(second, "RATING"));

        row(a, R.id.crrecyclerview, 1, 0).findViewById(R.id.crlistkeeppending).performClick();
        Backend.await(() -> "Task has been kept pending".equals(ShadowToast.getTextOfLatestToast()));
        // "Keep pending" moves the task from R to P, and afterwards the list is expected to be
        // empty.
        assertEquals("P", J.s(third, "TASKSTATUS"));
        shows(a, R.id.crrecyclerview, 0);
    }

    @Test
    public void failedRepliesAreToldAndKeepTheList() throws Exception {
        Server server = Backend.start();
        signIn(server, "2");
        JsonObject t = task(server, "Header", "4", "Manoj Kumar", "R", "1", "1");
        // A 500 reply for the list request must give the connection toast, and must not give the
        // empty-list message.
        server.failPath = "tasksrc";
        server.failCode = 500;
        Robolectric.buildActivity(ClosureRequestsActivity.class).setup();
        Backend.await(() -> ShadowToast.showedToast("Please check internet connection"));
        assertFalse(ShadowToast.showedToast("No closure requests"));

        server.failPath = null;
        ClosureRequestsActivity a = Robolectric.buildActivity(ClosureRequestsActivity.class).setup().get();
        // With the list loaded, the update request now fails, so both row actions hit an error.
        server.failPath = "tasksputcr";
        row(a, R.id.crrecyclerview, 1, 0).findViewById(R.id.crlistclosetask).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ratingdialogbtn).performClick();
        Backend.await(() -> ShadowToast.showedToast("Request failed"));
        row(a, R.id.crrecyclerview, 1, 0).findViewById(R.id.crlistkeeppending).performClick();
        // The trailing space is part of the expected text; it tells the keep-pending error apart
        // from the close error above.
        Backend.await(() -> ShadowToast.showedToast("Request failed "));
        assertFalse(ShadowToast.showedToast("Task is completed") || ShadowToast.showedToast("Task has been kept pending"));
        assertEquals("R", J.s(t, "TASKSTATUS"));

        ShadowToast.reset();
        // Here the close itself succeeds (status becomes C), but the list reload fails, so the
        // connection toast is shown and the single row stays on screen.
        server.failPath = "tasksrc";
        row(a, R.id.crrecyclerview, 1, 0).findViewById(R.id.crlistclosetask).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ratingdialogbtn).performClick();
        Backend.await(() -> ShadowToast.showedToast("Please check internet connection"));
        assertEquals("C", J.s(t, "TASKSTATUS"));
        shows(a, R.id.crrecyclerview, 1);
    }
}
