/*
 * Robolectric tests of the leave form against a local test server from Backend. Each test opens
 * the form as a user would, from the list's add button, so the form receives the intent the list
 * builds. The list is paused and stopped, and is restarted later to show the refreshed list. The
 * tests cover a half-day leave checked in the server store and on the list, the two form checks,
 * and a server error that keeps the form filled.
 */
package com.ralvidor.improve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvidor.improve.Utilities.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class AddLeavesActivityTest {
    private Server server;
    private ActivityController<ViewLeavesActivity> list;
    private AddLeavesActivity activity;

    @Before
    public void setUp() {
        server = Backend.start();
        // The user id and company code the form sends; the first test expects them back as ID and
        // CMPCODE.
        PrefUtils.setAppIdno(RuntimeEnvironment.getApplication(), "4");
        PrefUtils.setAppCC(RuntimeEnvironment.getApplication(), "IMP01");
        list = Robolectric.buildActivity(ViewLeavesActivity.class).setup();
        list.get().findViewById(R.id.fabaddleaves).performClick();
        Intent add = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(AddLeavesActivity.class.getName(), add.getComponent().getClassName());
        // Moving the list to stopped is what lets list.restart() later replay its return to the
        // foreground.
        list.pause().stop();
        activity = Robolectric.buildActivity(AddLeavesActivity.class, add).setup().get();
    }

    private void pickDate(int year, int month, int day) {
        activity.findViewById(R.id.btnseldateaddleaves).performClick();
        // Idling the main looper lets the dialog appear before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, which is why callers pass today.getMonthValue() - 1 for the
        // current month.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String apply() {
        activity.findViewById(R.id.btnaddleave).performClick();
        // Reads the toast right after the click without waiting, so this helper only suits checks
        // that toast before any server call.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void appliesForAHalfDayLeaveResetsTheFormAndTheListShowsIt() {
        LocalDate today = LocalDate.now();
        pickDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        assertEquals(today.toString(), ((TextView) activity.findViewById(R.id.txtdateal)).getText().toString());
        ((Spinner) activity.findViewById(R.id.fullorhalfspinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.addleavesdescr)).setText("Dentist");
        activity.findViewById(R.id.btnaddleave).performClick();
        // The request is asynchronous, so the test waits for the success toast before reading the
        // server store.
        Backend.await(() -> "Leave added".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, server.store.leaves.size());
        JsonObject l = server.store.leaves.get(0);
        assertEquals("4", l.get("ID").getAsString());
        assertEquals("IMP01", l.get("CMPCODE").getAsString());
        // startsWith is used because the stored LEAVEDATE may carry a time part after the date.
        assertTrue(l.get("LEAVEDATE").getAsString().startsWith(today.toString()));
        // Selecting spinner item 1 earlier is what yields half-day type "H".
        assertEquals("H", l.get("LEAVETYPE").getAsString());
        assertEquals("Dentist", l.get("DESCRIPTION").getAsString());
        // After success the form is reset: the date label returns to its prompt and the
        // description is cleared.
        assertEquals("Select Date", ((TextView) activity.findViewById(R.id.txtdateal)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.addleavesdescr)).getText().toString());

        // Back on the list, this month's list is fetched again and holds the new leave.
        list.restart();
        // Restarting the list makes it fetch this month's leaves again, and its toast reports the
        // count.
        Backend.await(() -> "1 leave in this month".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Dentist", ViewLeavesActivityTest.row(list.get().findViewById(R.id.viewleavesrv), 0, R.id.leavedetailstvll));
    }

    @Test
    public void missingDateOrDescriptionIsRefused() {
        ((EditText) activity.findViewById(R.id.addleavesdescr)).setText("Trip");
        // With a description but no date, the date check is what refuses the form.
        assertEquals("Please select date", apply());
        pickDate(2024, 0, 9);
        ((EditText) activity.findViewById(R.id.addleavesdescr)).setText("");
        assertEquals("Please add description", apply());
    }

    @Test
    public void leaveRefusedByTheServerIsReportedAndTheFormKept() {
        // The server answers 500 for the /leaves path, so the add request fails.
        server.failPath = "/leaves";
        server.failCode = 500;
        pickDate(2024, 0, 9);
        ((EditText) activity.findViewById(R.id.addleavesdescr)).setText("Trip");
        activity.findViewById(R.id.btnaddleave).performClick();
        Backend.await(() -> "Check your network connection".equals(ShadowToast.getTextOfLatestToast()));
        // On failure nothing is reset: the chosen date and the description are still there for
        // another try.
        assertEquals("2024-01-09", ((TextView) activity.findViewById(R.id.txtdateal)).getText().toString());
        assertEquals("Trip", ((EditText) activity.findViewById(R.id.addleavesdescr)).getText().toString());
        assertTrue(server.store.leaves.isEmpty());
    }
}
