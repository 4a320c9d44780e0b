/*
 * Opens the on-leave list as different users against a seeded server and checks which of today's
 * leaves each one sees. Setup stores a half day today for user 4, a full day today for user 6 and
 * a leave tomorrow for user 5, which no list should include. Each test waits for the summary toast
 * before it reads the rows.
 */
package com.ralvidor.improve;

import static com.ralvidor.improve.ViewLeavesActivityTest.leave;
import static com.ralvidor.improve.ViewLeavesActivityTest.row;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.ralvidor.improve.Utilities.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class OnLeavesActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = Backend.start();
        LocalDate today = LocalDate.now();
        leave(server, 1, "4", today, "H", "Dentist");
        leave(server, 2, "6", today, "F", "Fever");
        leave(server, 3, "5", today.plusDays(1), "F", "Tomorrow");
    }

    private RecyclerView open(String id, String toast) {
        // The stored id decides whose leaves the list shows.
        PrefUtils.setAppIdno(RuntimeEnvironment.getApplication(), id);
        OnLeavesActivity activity = Robolectric.buildActivity(OnLeavesActivity.class).setup().get();
        // Waiting on the count toast means the rows are read only after loading has reported.
        Backend.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        return activity.findViewById(R.id.olrecyclerview);
    }

    @Test
    public void adminSeesEveryoneOnLeaveTodayByName() {
        RecyclerView rv = open("1", "2 leaves today");
        assertEquals(2, rv.getChildCount());
        // Rows show the user's name, not the id, and leave type H reads Half Day.
        assertEquals("Ravi Patel", row(rv, 0, R.id.ollname));
        assertEquals("Half Day", row(rv, 0, R.id.olltype));
        assertEquals("Dentist", row(rv, 0, R.id.olldetails));
        assertEquals("Imran Ali", row(rv, 1, R.id.ollname));
        assertEquals("Full Day", row(rv, 1, R.id.olltype));
    }

    @Test
    public void managerSeesOnlyOwnStaff() {
        RecyclerView rv = open("2", "1 leave today");
        // Manager 2 sees only user 4's half day; user 6's leave today is left out.
        assertEquals(1, rv.getChildCount());
        assertEquals("Ravi Patel", row(rv, 0, R.id.ollname));
    }
}
