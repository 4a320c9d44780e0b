package com.ralvidor.improve;

import static com.ralvidor.improve.PendingTasksTest.next;
import static com.ralvidor.improve.PendingTasksTest.row;
import static com.ralvidor.improve.PendingTasksTest.signIn;
import static com.ralvidor.improve.PendingTasksTest.task;
import static com.ralvidor.improve.PendingTasksTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        View r = row(a, R.id.viewptadminrecyclerview, 1, 0);
        assertEquals("Ravi Patel", text(r, R.id.tvptaaelistname));
        assertEquals("2", text(r, R.id.tvptaaelistno));

        r.performClick();
        assertEquals("Website Revamp", text(row(a, R.id.viewptadminrecyclerview, 2, 0), R.id.ptalistproject));
        assertEquals("Ravi Patel", text(a, R.id.ptausername));
        row(a, R.id.viewptadminrecyclerview, 2, 1).findViewById(R.id.ptalistviewaction).performClick();
        assertEquals(ViewActionTaken.class.getName(), next(a).getComponent().getClassName());

        a.onBackPressed();
        assertEquals("Ravi Patel", text(row(a, R.id.viewptadminrecyclerview, 1, 0), R.id.tvptaaelistname));
    }
}
