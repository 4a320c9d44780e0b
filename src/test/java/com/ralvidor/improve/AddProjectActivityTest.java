/*
 * Drives the add-project screen against the local Server through three cases: a save for two
 * departments, a save the server fails, and a form missing its name or department. Each test signs
 * in user 2 through open(), waits for the screen's flag and fills the details box before it acts.
 * Assertions check the screen's toasts and fields, and also the server's stored projects. The
 * first test also reads the DatabaseHelper cache of the signed-in user.
 */
package com.ralvidor.improve;

import static com.ralvidor.improve.MainActivityManagerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralvidor.improve.Models.Project;
import com.ralvidor.improve.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.J;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class AddProjectActivityTest {
    /**
     * JUnit builds a new instance for each test, so this initializer resets the server store and
     * clears failPath before every test.
     */
    private final Server server = Backend.start();

    private AddProjectActivity open() {
        Backend.signIn("2");
        AddProjectActivity activity = Robolectric.buildActivity(AddProjectActivity.class).setup().get();
        // The screen is not used until its flag turns true, so the taps below never race the
        // screen's own setup.
        Backend.await(() -> activity.flag);
        ((EditText) activity.findViewById(R.id.editTextprojectdetails)).setText("Move the old records");
        return activity;
    }

    /** Taps a view; ButterKnife's click listener takes the next tap only once the looper has run. */
    private static void tap(AddProjectActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aProjectAddedForTwoDepartmentsReachesTheirProjectLists() {
        AddProjectActivity activity = open();
        ((EditText) activity.findViewById(R.id.editTextprojectname)).setText("Data Migration");
        tap(activity, R.id.seldept);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Positions 0 and 2 are ticked in the multi-choice list; the stored DEPTID checked below
        // comes out as "1,3".
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler runs through the main looper, so the label shows the new
        // count only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Selected 2 Departments", text(activity, R.id.seldept));
        tap(activity, R.id.btnsavep);
        Backend.await(() -> "Projects added successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After a save both fields must be reset: the label goes back to its prompt and the name
        // is emptied, so the two texts joined equal the prompt alone.
        assertEquals("Select Department", text(activity, R.id.seldept) + text(activity, R.id.editTextprojectname));
        // The seed holds four projects (the other tests assert size 4), so index 4 is the project
        // this save added.
        JsonObject p = server.store.projects.get(4);
        assertEquals("Data Migration|Move the old records|1,3|IMP01", J.s(p, "PROJECTNAME") + "|" + J.s(p, "DETAILS")
                + "|" + J.s(p, "DEPTID") + "|" + J.s(p, "CMPCODE"));

        DatabaseHelper db = DatabaseHelper.getInstance(home(server, "2"));
        // The cache for user 2 fills in the background, so the test polls until it holds four
        // entries before it looks for the new name.
        Backend.await(() -> db.getprojectlist().size() == 4);
        boolean listed = false;
        for (Project x : db.getprojectlist()) listed |= "Data Migration".equals(x.getPROJECTNAME());
        assertTrue(listed);
    }

    @Test
    public void aProjectTheServerRefusesKeepsTheForm() {
        // Any request to the projectsnew path is answered with status 500, so the save reaches the
        // screen's failure branch.
        server.failPath = "projectsnew";
        server.failCode = 500;
        AddProjectActivity activity = open();
        ((EditText) activity.findViewById(R.id.editTextprojectname)).setText("Data Migration");
        // The department is set directly, without the dialog; a count of 1 gives the singular
        // label checked below.
        activity.ondeptsSelected("1,", 1);
        tap(activity, R.id.btnsavep);
        Backend.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Internet is slow", ShadowToast.getTextOfLatestToast());
        assertEquals("Data Migration|Selected 1 Department", text(activity, R.id.editTextprojectname) + "|" + text(activity, R.id.seldept));
        // The failed save added nothing, so the store still holds its four seed projects.
        assertEquals(4, server.store.projects.size());
    }

    @Test
    public void aProjectNeedsANameAndADepartment() {
        AddProjectActivity activity = open();
        // The name is checked before the department, so an empty form is refused for its name
        // first.
        tap(activity, R.id.btnsavep);
        assertEquals("Please enter Project name", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.editTextprojectname)).setText("Data Migration");
        tap(activity, R.id.btnsavep);
        assertEquals("Please select Departments", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.store.projects.size());
    }
}
