/*
 * Robolectric tests for the work-done entry form. setUp adds a third-level work type with
 * OPVALUEFLAG set, opens the home and builds the form. Work types cascade: the top drop-down is
 * addwdtspinner and each sub-level is an AutoCompleteTextView added to rootContainer, which type
 * reaches by level, -1 for the top. pick imitates a tap by setting the text without filtering and
 * calling the item click listener, which drives the cascade; save clicks the button and returns
 * the latest toast, and saved waits for the success toast before reading the store.
 */
package com.ralvidor.improve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import server.J;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class WEnterUserTest {
    private Server server;
    private WEnterUser a;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.signIn("4");
        // A third level under Testing > Test Cases that asks for the optional value.
        server.store.workTypes.add(J.obj("SRNO", 11, "WORKDONETYPE", "Regression", "DEPTID", "1", "PID", "5",
                "OPVALUEFLAG", "1", "CMPCODE", "IMP01"));
        MainActivityTest.home();
        a = Robolectric.buildActivity(WEnterUser.class).setup().get();
    }

    private static List<String> offered(AutoCompleteTextView v) {
        List<String> items = new ArrayList<>();
        // Items are read from the adapter by index, so the list is what the drop-down offers right
        // now.
        for (int k = 0; k < v.getAdapter().getCount(); k++) items.add(String.valueOf(v.getAdapter().getItem(k)));
        return items;
    }

    /** Chooses an item of the drop-down as a tap on it does. */
    private static void pick(AutoCompleteTextView v, String item) {
        int k = offered(v).indexOf(item);
        // Fails with the offered list in the message when the item is missing.
        assertTrue(item + " not offered in " + offered(v), k >= 0);
        // false keeps the text change from filtering the drop-down; the listener call then runs
        // the form's selection logic for that position.
        v.setText(item, false);
        v.getOnItemClickListener().onItemClick(null, v, k, k);
    }

    private AutoCompleteTextView type(int level) {
        // Sub-levels are numbered from 0 as rootContainer's children.
        return level < 0 ? a.findViewById(R.id.addwdtspinner)
                : (AutoCompleteTextView) ((LinearLayout) a.findViewById(R.id.rootContainer)).getChildAt(level);
    }

    private void fill(String project, String title) {
        ((AutoCompleteTextView) a.findViewById(R.id.addwdprojectspinner)).setText(project);
        ((EditText) a.findViewById(R.id.editTextwdtype)).setText(title);
        ((EditText) a.findViewById(R.id.editTextwdetails)).setText(title + " in detail");
    }

    private String save() {
        a.findViewById(R.id.btnsavewd).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private JsonObject saved() {
        Backend.await(() -> "Workdone Saved succesfully".equals(ShadowToast.getTextOfLatestToast()));
        // Returns the first stored entry, which is the one just saved in the tests that call this.
        return server.store.workdones.get(0);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void savesTheWorkAndTheDayTotalAndClearsTheForm() {
        fill("Website Revamp", "Login page");
        pick(type(-1), "Coding");
        pick(type(0), "Backend");
        a.findViewById(R.id.timepicker).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        NumberPicker hours = d.findViewById(R.id.numberPicker1);
        // The hour picker's maximum is 23.
        assertEquals(23, hours.getMaxValue());
        hours.setValue(2);
        ((NumberPicker) d.findViewById(R.id.numberPicker2)).setValue(30);
        // button1 confirms the dialog and writes the chosen time into the timepicker field.
        d.findViewById(R.id.button1).performClick();
        save();
        JsonObject w = saved();
        // The saved row holds the time 2:30 in DEPTID, WDTYPE 1,4 for Coding then Backend, today
        // at midnight in TIME and 0 as OPTIONALVALUE when no value was asked.
        assertEquals("4 1 1,4 2:30 Login page " + LocalDate.now() + "T00:00:00 0", String.join(" ", J.s(w, "USERID"),
                J.s(w, "PROJECT"), J.s(w, "WDTYPE"), J.s(w, "DEPTID"), J.s(w, "TYPE"), J.s(w, "TIME"), J.s(w, "OPTIONALVALUE")));
        // The day total is kept in hours: 2 h 30 min gives 2.5.
        assertEquals(2.5, server.store.hoursOn("4", LocalDate.now()), 0.001);
        // After saving, the texts are empty, the time is back at 00:10 and no sub-level drop-downs
        // remain.
        assertEquals("||00:10|||0", text(R.id.editTextwdtype) + "|" + text(R.id.editTextwdetails) + "|" + text(R.id.timepicker)
                + "|" + text(R.id.addwdprojectspinner) + "|" + text(R.id.addwdtspinner) + "|" + ((LinearLayout) a.findViewById(R.id.rootContainer)).getChildCount());
    }

    @Test
    public void subTypesCascadeAndTheValueIsAskedOnlyWhereTheTypeWantsIt() {
        View value = a.findViewById(R.id.llopvalue);
        assertEquals("[Coding, Testing, Documentation]", offered(type(-1)).toString());
        pick(type(-1), "Testing");
        assertEquals(View.GONE, value.getVisibility());
        assertEquals("[Test Cases]", offered(type(0)).toString());
        pick(type(0), "Test Cases");
        // The value field appears once Test Cases is picked, whose only sub-type Regression
        // carries OPVALUEFLAG 1.
        assertEquals(View.VISIBLE, value.getVisibility());
        assertEquals("[Regression]", offered(type(1)).toString());
        // Picking the top level again removes the deeper levels and hides the value field.
        pick(type(-1), "Coding");
        assertEquals(View.GONE, value.getVisibility());
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.rootContainer)).getChildCount());
        assertEquals("[Frontend, Backend]", offered(type(0)).toString());

        pick(type(-1), "Testing");
        pick(type(0), "Test Cases");
        pick(type(1), "Regression");
        ((EditText) a.findViewById(R.id.editvalue)).setText("7");
        fill("Website Revamp", "Regression run");
        save();
        JsonObject w = saved();
        // WDTYPE lists each level's chosen id, top first: Testing 2, Test Cases 5, Regression 11;
        // the typed 7 goes to OPTIONALVALUE.
        assertEquals("2,5,11 7", J.s(w, "WDTYPE") + " " + J.s(w, "OPTIONALVALUE"));
        // A successful save hides the value field again.
        assertEquals(View.GONE, value.getVisibility());
    }

    @Test
    public void saveRefusesIncompleteOrInvalidEntries() {
        // Each check is met as the next field is filled: empty fields, an unknown project, an
        // unfinished type chain, then the date limits.
        assertEquals("Please Enter all Details", save());
        fill("No such project", "Login page");
        pick(type(-1), "Documentation");
        assertEquals("Project or Work Type is not valid", save());
        fill("Website Revamp", "Login page");
        pick(type(-1), "Coding");
        assertEquals("Select all Work type", save());
        pick(type(0), "Frontend");
        a.findViewById(R.id.btnseldateaddwd).performClick();
        MainActivityTest.pickDate(LocalDate.now().plusDays(1));
        // A date after today is refused.
        assertEquals("Select date before current date", save());
        a.findViewById(R.id.btnseldateaddwd).performClick();
        MainActivityTest.pickDate(LocalDate.of(2018, 8, 31));
        assertEquals("2018-08-31", text(R.id.txtdateaddwd));
        // A date before the cut-off in the message is refused, and no refused entry reached the
        // server.
        assertEquals("Select date after 01-09-2018", save());
        assertTrue(server.store.workdones.isEmpty());
    }

    @Test
    public void aFailedSaveIsToldAndKeepsTheForm() {
        // Only the save request fails.
        server.failPath = "/workdonesnewbydt";
        server.failCode = 500;
        fill("Website Revamp", "Login page");
        pick(type(-1), "Documentation");
        save();
        Backend.await(() -> "Check your internet connection!".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog no longer shows after the failure, and the form keeps its text.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Login page", text(R.id.editTextwdtype));
    }

    @Test
    public void projectDetailsShowTheProjectsTextOrSayThereIsNone() {
        // Each case pairs a project name with the message its details dialog should show; a
        // project without details gets a fixed notice.
        String[][] cases = {{"Website Revamp", "New company website and customer portal"}, {"Internal", "No Details for this Project!"}};
        for (String[] c : cases) {
            ((AutoCompleteTextView) a.findViewById(R.id.addwdprojectspinner)).setText(c[0]);
            a.findViewById(R.id.projectdetailsbtn).performClick();
            assertEquals(c[1], String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        }
    }
}
