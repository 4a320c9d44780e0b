/*
 * Tests the screen that edits a work-done entry, opened from the entry's row in the WDetailsUser
 * list. Each test seeds one entry for today for user 4, clicks the row's edit button and builds
 * EditWorkdone from the Intent that click started. The tests check input checking, the hours and
 * minutes picker, the saved server record and the reloaded list. They also check that a failed
 * update keeps the screen open and leaves the stored entry unchanged.
 */
package com.ralvidor.improve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.J;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class EditWorkdoneTest {

    @Test
    public void editingARecentEntrySavesItAndTheListShowsTheChange() {
        Server server = Backend.start();
        Backend.signIn("4");
        WDetailsUserTest.addWork(server, LocalDate.now(), "4", "Login page", "1,4", "2:30");
        ActivityController<WDetailsUser> list = Robolectric.buildActivity(WDetailsUser.class).setup();
        WDetailsUserTest.row(list.get()).findViewById(R.id.editwdbtn).performClick();
        // The list is paused and stopped while the editor runs, like a real back stack, so that
        // resuming it later reloads the list.
        EditWorkdone e = Robolectric.buildActivity(EditWorkdone.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        list.pause().stop();

        EditText title = e.findViewById(R.id.editwdtype);
        assertEquals("Login page", title.getText().toString());
        // An empty title must be refused with a toast before any request is sent.
        title.setText("");
        e.findViewById(R.id.editwdsave).performClick();
        assertEquals("Please Enter all Details", ShadowToast.getTextOfLatestToast());
        title.setText("Login and signup pages");
        e.findViewById(R.id.editwdtime).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        NumberPicker hours = d.findViewById(R.id.numberPicker1);
        // The hours picker goes up to 23; hours 3 and minutes 15 give the text "3:15".
        assertEquals(23, hours.getMaxValue());
        hours.setValue(3);
        ((NumberPicker) d.findViewById(R.id.numberPicker2)).setValue(15);
        d.findViewById(R.id.button1).performClick();
        assertEquals("3:15", ((TextView) e.findViewById(R.id.editwdtime)).getText().toString());
        e.findViewById(R.id.editwdsave).performClick();
        Backend.await(e::isFinishing);
        assertEquals("Workdone updated successfully", ShadowToast.getTextOfLatestToast());

        JsonObject w = server.store.workdones.get(0);
        // The record's fields hold the new title, the time "3:15", the type list "1,4" and project
        // "1", under the field names as the store uses them.
        assertEquals("Login and signup pages 3:15 1,4 1", String.join(" ", J.s(w, "TYPE"), J.s(w, "DEPTID"), J.s(w, "WDTYPE"), J.s(w, "PROJECT")));
        // 3:15 is stored as 3 + 15/60 = 3.25 hours for user 4 today.
        assertEquals(3.25, server.store.hoursOn("4", LocalDate.now()), 0.001);
        // Taking the list through restart, start and resume makes it load again and show the
        // edited title.
        list.restart().start().resume();
        Backend.await(() -> "Login and signup pages".equals(WDetailsUserTest.text(WDetailsUserTest.row(list.get()), R.id.wdlistwdtype)));
    }

    @Test
    public void aFailedUpdateIsToldAndTheScreenStays() {
        Server server = Backend.start();
        Backend.signIn("4");
        WDetailsUserTest.addWork(server, LocalDate.now(), "4", "Login page", "1,4", "2:30");
        WDetailsUser list = Robolectric.buildActivity(WDetailsUser.class).setup().get();
        WDetailsUserTest.row(list).findViewById(R.id.editwdbtn).performClick();
        EditWorkdone e = Robolectric.buildActivity(EditWorkdone.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Only the update path fails, so the editor opened and filled normally before the failing
        // save.
        server.failPath = "editworkdones";
        server.failCode = 500;
        ((EditText) e.findViewById(R.id.editwdtype)).setText("Login and signup pages");
        e.findViewById(R.id.editwdsave).performClick();
        Backend.await(() -> "Workdone could not be updated".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(e.isFinishing());
        // After the error toast, the editor must still be open and the stored title must still be
        // the original.
        assertEquals("Login page", J.s(server.store.workdones.get(0), "TYPE"));
    }
}
