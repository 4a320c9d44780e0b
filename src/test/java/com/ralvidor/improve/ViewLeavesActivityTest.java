/*
 * Tests the signed-in employee's monthly leave list against the test backend. setUp makes user 4
 * the current user, leave adds raw rows to the server store, and shown waits for the count toast
 * that ends each load before the RecyclerView is read. The tests cover which leaves a month shows,
 * reloading for a picked month, and deleting by long press when the server accepts or refuses.
 * leave and row are static and shared with ViewLeavesAdminTest.
 */
package com.ralvidor.improve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvidor.improve.Utilities.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class ViewLeavesActivityTest {
    private Server server;
    private final LocalDate today = LocalDate.now();

    @Before
    public void setUp() {
        server = Backend.start();
        // emp1 (Ravi Patel, ID 4) as LoginActivity stores him.
        PrefUtils.setAppIdno(RuntimeEnvironment.getApplication(), "4");
        PrefUtils.setAppCC(RuntimeEnvironment.getApplication(), "IMP01");
    }

    /**
     * LEAVEDATE is the day followed by "T00:00:00". Type "F" is shown as Full Day and "H" as Half
     * Day.
     */
    static JsonObject leave(Server server, int srno, String id, LocalDate day, String type, String descr) {
        JsonObject l = new JsonObject();
        l.addProperty("SRNO", srno);
        l.addProperty("ID", id);
        l.addProperty("CMPCODE", "IMP01");
        l.addProperty("LEAVEDATE", day + "T00:00:00");
        l.addProperty("LEAVETYPE", type);
        l.addProperty("DESCRIPTION", descr);
        server.store.leaves.add(l);
        return l;
    }

    /**
     * i indexes laid-out child views, not adapter positions, so it only reaches rows that have
     * been laid out.
     */
    static String row(RecyclerView rv, int i, int id) {
        return ((TextView) rv.getChildAt(i).findViewById(id)).getText().toString();
    }

    private RecyclerView shown(ViewLeavesActivity activity, String toast) {
        // The toast serves as the sign that a load finished. Only the latest toast is compared, so
        // an older toast with the same text would end the wait early.
        Backend.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        return activity.findViewById(R.id.viewleavesrv);
    }

    @Test
    public void showsThisMonthsLeavesAndReloadsForThePickedMonth() {
        // This month user 4 has two leaves and user 5 has one; user 4 has another two months back.
        // Only the first two may appear.
        leave(server, 1, "4", today, "F", "Wedding");
        leave(server, 2, "4", today.withDayOfMonth(1), "H", "Dentist");
        leave(server, 3, "5", today, "F", "Not mine");
        LocalDate earlier = today.minusMonths(2);
        leave(server, 4, "4", earlier, "H", "Exam");

        ViewLeavesActivity activity = Robolectric.buildActivity(ViewLeavesActivity.class).setup().get();
        RecyclerView rv = shown(activity, "2 leaves in this month");
        // The month header is the year, a slash, and the month number without padding.
        assertEquals(today.getYear() + "/" + today.getMonthValue(), ((TextView) activity.findViewById(R.id.monthtextview)).getText().toString());
        assertEquals(2, rv.getChildCount());
        // Row order is not fixed, so the Wedding row is found by its text and the other row is
        // taken as 1 - wedding.
        int wedding = row(rv, 0, R.id.leavedetailstvll).equals("Wedding") ? 0 : 1;
        assertEquals(today.toString(), row(rv, wedding, R.id.leavedatetvll));
        assertEquals("Full Day", row(rv, wedding, R.id.leavetypetvll));
        assertEquals("Half Day", row(rv, 1 - wedding, R.id.leavetypetvll));

        activity.findViewById(R.id.viewleavesselmonthbtn).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker month is zero-based and the day is set to 1. The single result is counted as
        // "1 leave", in the singular.
        picker.updateDate(earlier.getYear(), earlier.getMonthValue() - 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        rv = shown(activity, "1 leave in this month");
        assertEquals("Exam", row(rv, 0, R.id.leavedetailstvll));
        assertEquals(earlier.getYear() + "/" + earlier.getMonthValue(), ((TextView) activity.findViewById(R.id.monthtextview)).getText().toString());

        // The month between holds no leaves of user 4, so the list empties and the toast says
        // none.
        LocalDate between = earlier.plusMonths(1);
        picker.updateDate(between.getYear(), between.getMonthValue() - 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, shown(activity, "No leaves in this month").getAdapter().getItemCount());
    }

    @Test
    public void longPressDeletesTheLeaveAfterConfirmation() {
        leave(server, 7, "4", today, "F", "Trip");
        ViewLeavesActivity activity = Robolectric.buildActivity(ViewLeavesActivity.class).setup().get();
        RecyclerView rv = shown(activity, "1 leave in this month");
        // A long press asks for confirmation. Accepting removes SRNO 7 from the store and
        // relaunches ViewLeavesActivity, which shows no leaves and starts nothing further.
        rv.getChildAt(0).findViewById(R.id.llleavelistuser).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this leave?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "Leave has been deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.store.leaves.size());
        Intent reopen = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewLeavesActivity.class.getName(), reopen.getComponent().getClassName());
        ViewLeavesActivity again = Robolectric.buildActivity(ViewLeavesActivity.class, reopen).setup().get();
        assertEquals(0, shown(again, "No leaves in this month").getAdapter().getItemCount());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void deleteRefusedByTheServerIsReportedAndTheLeaveStays() {
        leave(server, 7, "4", today, "F", "Trip");
        ViewLeavesActivity activity = Robolectric.buildActivity(ViewLeavesActivity.class).setup().get();
        RecyclerView rv = shown(activity, "1 leave in this month");
        // Only the delete for SRNO 7 is made to fail, after the list has loaded. The leave stays,
        // and no relaunch follows.
        server.failPath = "leaves/7";
        server.failCode = 500;
        rv.getChildAt(0).findViewById(R.id.llleavelistuser).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "Leave could not be deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.leaves.size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
