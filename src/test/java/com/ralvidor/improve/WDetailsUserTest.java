/*
 * Robolectric tests for the signed-in user's own work-done list. setUp signs in as user 4; addWork
 * seeds an entry and that day's hour total as the entry screen stores them, and row lays the list
 * out so its single row exists as a child view. The tests check that only the user's entries for
 * the chosen day show, that the details dialog and the add button work, and that the edit button
 * shows only for entries less than seven days old, also when a row is rebound.
 */
package com.ralvidor.improve;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvidor.improve.Models.Workdone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

import server.J;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class WDetailsUserTest {
    private Server server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.signIn("4");
    }

    /** A work-done row of project 1 as WEnterUser posts it (DEPTID is the time taken), with the day's total. */
    static void addWork(Server server, LocalDate d, String user, String title, String types, String hm) {
        server.store.workdones.add(J.obj("SRNO", server.store.workdones.size() + 1, "USERID", user, "TYPE", title,
                "DETAILS", title + " in detail", "WDTYPE", types, "PROJECT", "1", "DEPTID", hm, "TIME", d + "T00:00:00", "CMPCODE", "IMP01"));
        // The day's total is derived from the same h:mm text through J.hm.
        server.store.addHours(user, "IMP01", d, J.hm(hm));
    }

    /** The only row of the list once the reply has landed, laid out as on screen. */
    static View row(WDetailsUser a) {
        RecyclerView list = a.findViewById(R.id.viewwdrecyclerview);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Measuring and laying out at a fixed 480 by 1600 creates the row's child view, so
        // getChildAt(0) below returns it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(0);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMyWorkOfTheDayWithItsDetails() {
        LocalDate today = LocalDate.now();
        // Of the three seeded entries only this one is user 4's work today, so the list shows one
        // row.
        addWork(server, today, "4", "Login page", "1,4", "2:30");
        addWork(server, today, "5", "Not mine", "2", "1:00");
        addWork(server, today.minusDays(1), "4", "Yesterday", "2", "1:00");
        WDetailsUser a = Robolectric.buildActivity(WDetailsUser.class).setup().get();
        View row = row(a);
        // WDTYPE 1,4 shows as its type names and PROJECT 1 as the project's name.
        assertEquals("Login page|Coding - Backend|Website Revamp|2:30", text(row, R.id.wdlistwdtype) + "|" + text(row, R.id.wdlisttype)
                + "|" + text(row, R.id.wdlistproject) + "|" + text(row, R.id.wdlistwdtimetaken));
        // Today's entry can still be edited.
        assertEquals(View.VISIBLE, row.findViewById(R.id.editwdbtn).getVisibility());
        row.findViewById(R.id.wddetailsbtn).performClick();
        assertEquals("Login page in detail", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.wddialogdetails));
        // The floating button starts the entry screen.
        a.findViewById(R.id.fabwdemp).performClick();
        assertEquals(WEnterUser.class.getName(), MainActivityTest.started(a));
    }

    @Test
    public void anErrorReplyIsTold() {
        server.failPath = "workdonesnewbyidanddate";
        server.failCode = 500;
        Robolectric.buildActivity(WDetailsUser.class).setup();
        Backend.await(() -> "Network connection slow".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRecycledRowHidesEditForOldWork() {
        // Only TIME is set, as that is what decides whether the edit button shows.
        Workdone recent = new Workdone(), old = new Workdone();
        recent.setTIME(LocalDate.now() + "T00:00:00");
        old.setTIME(LocalDate.now().minusDays(8) + "T00:00:00");
        WDetailsUser a = Robolectric.buildActivity(WDetailsUser.class).setup().get();
        RecyclerAdapter adapter = new RecyclerAdapter(Arrays.asList(recent, old), a);
        RecyclerAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new LinearLayout(a), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.wdeditbtn.getVisibility());
        // Rebinding the same holder to an eight-day-old entry must hide the button the recent one
        // showed.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.wdeditbtn.getVisibility());
    }

    @Test
    public void aPickedDateShowsItsWorkEditableOnlyWithinSevenDays() {
        LocalDate today = LocalDate.now();
        addWork(server, today.minusDays(6), "4", "Six days ago", "2", "1:00");
        addWork(server, today.minusDays(7), "4", "A week ago", "2", "1:00");
        WDetailsUser a = Robolectric.buildActivity(WDetailsUser.class).setup().get();
        // On opening, the list is for today, which has no entries, hence this toast.
        Backend.await(() -> "No Workdone found!".equals(ShadowToast.getTextOfLatestToast()));
        String[] titles = {"Six days ago", "A week ago"};
        int[] edit = {View.VISIBLE, View.GONE};
        for (int k = 0; k < 2; k++) {
            a.findViewById(R.id.llwddetails).performClick();
            // The first pass picks six days back, the second seven.
            MainActivityTest.pickDate(today.minusDays(6 + k));
            assertEquals(today.minusDays(6 + k).toString(), text(a.getWindow().getDecorView(), R.id.txtdate));
            String title = titles[k];
            Backend.await(() -> title.equals(text(row(a), R.id.wdlistwdtype)));
            // Six days back stays editable while seven days back hides the button.
            assertEquals(edit[k], row(a).findViewById(R.id.editwdbtn).getVisibility());
        }
    }
}
