/*
 * Checks the list of tasks the signed-in user assigned. It seeds four tasks on the test backend,
 * signs in as seed user 2 and opens PTAssignedByMe, which must show exactly two rows. The closed
 * task ("C") and the task with a different assigner name are left out. Tapping the second row's
 * action view must start ViewActionTaken with that task as the "serialdata" extra.
 */
package com.ralvidor.improve;

import static com.ralvidor.improve.PendingTasksTest.next;
import static com.ralvidor.improve.PendingTasksTest.row;
import static com.ralvidor.improve.PendingTasksTest.signIn;
import static com.ralvidor.improve.PendingTasksTest.task;
import static com.ralvidor.improve.PendingTasksTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ralvidor.improve.Models.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class PTAssignedByMeTest {

    @Test
    public void listsMyOpenTasksWithTheirAssigneesNames() throws Exception {
        Server server = Backend.start();
        signIn(server, "2");
        task(server, "Header", "4", "Manoj Kumar", "N", "1", "1");
        task(server, "Footer", "5", "Manoj Kumar", "R", "1", "1");
        task(server, "Done", "4", "Manoj Kumar", "C", "1", "1");
        task(server, "Visits", "6", "Meera Shah", "N", "3", "6");
        PTAssignedByMe a = Robolectric.buildActivity(PTAssignedByMe.class).setup().get();
        // The ptalistproject view holds the name that goes with each task's USERID, not a project.
        // Row 0 is the user 4 task and row 1 is the user 5 task.
        assertEquals("Ravi Patel", text(row(a, R.id.viewptabmrecyclerview, 2, 0), R.id.ptalistproject));
        assertEquals("Sara Thomas", text(row(a, R.id.viewptabmrecyclerview, 2, 1), R.id.ptalistproject));
        row(a, R.id.viewptabmrecyclerview, 2, 1).findViewById(R.id.ptalistviewaction).performClick();
        Intent i = next(a);
        assertEquals(ViewActionTaken.class.getName(), i.getComponent().getClassName());
        assertEquals("Footer", ((Task) i.getSerializableExtra("serialdata")).getTASKNAME());
    }
}
