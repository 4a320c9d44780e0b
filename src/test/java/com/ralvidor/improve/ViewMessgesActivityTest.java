/*
 * Robolectric tests for the message thread screen, run against an in-process test server started
 * by Backend. setUp signs in as user 4 of company IMP01 and caches the company's users, because
 * open looks up the conversation partner in that cache and passes it to the activity as the
 * "rasendmessage" extra. Tests seed server.store.messages through message, open the screen, and
 * read the shown rows through rows, which waits until both the adapter and the laid-out children
 * reach the expected count. Failures are injected by setting the server's failPath and failCode
 * before the request a test targets.
 */
package com.ralvidor.improve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.J;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class ViewMessgesActivityTest {
    /**
     * The running test server; tests seed its store and set its failure fields.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        // The server must be running before the user list below is fetched from it.
        server = Backend.start();
        Context c = RuntimeEnvironment.getApplication();
        // As LoginActivity stores emp1 (Ravi Patel, id 4) and the home caches the company's users.
        PrefUtils.setAppCC(c, "IMP01");
        PrefUtils.setAppIdno(c, "4");
        // Fetches the company's users synchronously through the app's own API and stores them
        // locally; open depends on this cache.
        DatabaseHelper.getInstance(c).addAllUsers(API.getService().getUser("IMP01").execute().body());
    }

    private void message(String from, String to, String text, String time) {
        // SRNO is the list size plus one, so serial numbers stay unique and ascending while
        // messages are only appended: the first gets 1, the second 2.
        server.store.messages.add(J.obj("SRNO", server.store.messages.size() + 1, "MSGFROM", from, "MSGTO", to,
                "MSGTEXT", text, "MSGTIME", time, "CMPCODE", "IMP01"));
    }

    private ViewMessgesActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewMessgesActivity.class);
        // Matches the cached user whose ID equals userId as text; get throws if no such user was
        // cached, which fails the test.
        intent.putExtra("rasendmessage", DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getUserList()
                .stream().filter(u -> u.getID().toString().equals(userId)).findFirst().get());
        // setup drives the activity through create, start and resume, which starts its message
        // request.
        return Robolectric.buildActivity(ViewMessgesActivity.class, intent).setup().get();
    }

    /** The shown rows as "from|text|time", once the list has as many rows as expected. */
    private static List<String> rows(ViewMessgesActivity a, int count) {
        RecyclerView list = a.findViewById(R.id.recyclerviewvm);
        // Waiting on getChildCount as well as the item count ensures the rows are laid out, so
        // findViewHolderForAdapterPosition below returns a holder for each position.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            // Each row is flattened into sender name, text and time joined by bars, so one assert
            // compares a whole row.
            out.add(((TextView) h.itemView.findViewById(R.id.msglistmsgfrom)).getText() + "|"
                    + ((TextView) h.itemView.findViewById(R.id.msglistmessage)).getText() + "|"
                    + ((TextView) h.itemView.findViewById(R.id.msglisttime)).getText());
        }
        return out;
    }

    @Test
    public void conversationShowsBothDirectionsOldestFirst() {
        message("2", "4", "Please send the report", "2024-03-04T10:00:00");
        message("4", "2", "Sent it", "2024-03-04T11:30:00");
        message("2", "5", "Not for Ravi", "2024-03-04T09:00:00");
        message("4", "2", "First of all", "2024-03-01T08:00:00");
        // Of the four seeded messages the one between users 2 and 5 is left out, so three rows are
        // expected, sorted by time rather than by insertion order.
        List<String> rows = rows(open("2"), 3);
        // Sender ids show as names from the cached users, and the T between date and time shows as
        // two spaces.
        assertEquals("Ravi Patel|First of all|2024-03-01  08:00:00", rows.get(0));
        assertEquals("Manoj Kumar|Please send the report|2024-03-04  10:00:00", rows.get(1));
        assertEquals("Ravi Patel|Sent it|2024-03-04  11:30:00", rows.get(2));
        assertEquals("Messages Loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendPostsTheMessageAndReloads() {
        ViewMessgesActivity a = open("5");
        // Waiting for zero rows lets the empty reply arrive before its toast is checked.
        rows(a, 0);
        assertEquals("No messages found!", ShadowToast.getTextOfLatestToast());
        // With the field empty the click is refused on the device, so nothing reaches the server
        // store.
        a.findViewById(R.id.sendbutton).performClick();
        assertEquals("Message field empty", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.messages.isEmpty());
        EditText field = a.findViewById(R.id.etmessage);
        field.setText("Lunch at one?");
        a.findViewById(R.id.sendbutton).performClick();
        // After a send the list reloads from the server; the time part is not checked because the
        // server sets it.
        assertTrue(rows(a, 1).get(0).startsWith("Ravi Patel|Lunch at one?|"));
        JsonObject sent = server.store.messages.get(0);
        assertEquals("4", J.s(sent, "MSGFROM"));
        assertEquals("5", J.s(sent, "MSGTO"));
        assertEquals("IMP01", J.s(sent, "CMPCODE"));
        // The field is cleared only after a successful send; in the failure test the text stays.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void longPressDeletesTheMessage() {
        message("2", "4", "Old note", "2024-03-04T10:00:00");
        message("4", "2", "Keep this", "2024-03-05T10:00:00");
        ViewMessgesActivity a = open("2");
        rows(a, 2);
        RecyclerView list = a.findViewById(R.id.recyclerviewvm);
        // The long press on the row layout opens a confirmation dialog.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llmsglist).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting runs asynchronously, so the test waits for the toast before checking the store.
        Backend.await(() -> "Message has been deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.messages.size());
        assertEquals("Keep this", J.s(server.store.messages.get(0), "MSGTEXT"));
        // After a delete the activity finishes and restarts itself with the same partner, which is
        // how the list refreshes.
        assertTrue(a.isFinishing());
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewMessgesActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(2, ((com.ralvidor.improve.Models.User) again.getSerializableExtra("rasendmessage")).getID().intValue());
    }

    @Test
    public void serverErrorsAreReportedAndTheTypedTextKept() {
        // The message list request now fails with status 500.
        server.failPath = "messagescustom";
        server.failCode = 500;
        ViewMessgesActivity a = open("5");
        Backend.await(() -> "Please check internet connection".equals(ShadowToast.getTextOfLatestToast()));

        // Pointing failPath at the send request lets later list requests pass while the send
        // fails.
        server.failPath = "/messages";
        EditText field = a.findViewById(R.id.etmessage);
        field.setText("Lunch at one?");
        a.findViewById(R.id.sendbutton).performClick();
        Backend.await(() -> "Message could not be sent".equals(ShadowToast.getTextOfLatestToast()));
        // A failed send keeps the typed text so it can be sent again.
        assertEquals("Lunch at one?", field.getText().toString());
    }

    @Test
    public void aRowReboundToAMessageWithANonNumericSenderShowsAndDeletesThatMessage() {
        message("4", "2", "Keep this", "2024-03-04T10:00:00");
        // The sender "2 " has a trailing space, so it is not a plain number; the row must still
        // show and delete the message it is bound to.
        message("2 ", "4", "Old note", "2024-03-05T10:00:00");
        ViewMessgesActivity a = open("2");
        rows(a, 2);
        RecyclerView list = a.findViewById(R.id.recyclerviewvm);
        RecyclerAdapterVM adapter = (RecyclerAdapterVM) list.getAdapter();
        // As the list does when it scrolls: one row bound to the first message, then reused for the second.
        RecyclerAdapterVM.MyViewHolder h = adapter.createViewHolder(list, 0);
        // Binding one holder to two positions in turn imitates recycling; the long press
        // afterwards must act on the second message.
        adapter.bindViewHolder(h, 0);
        adapter.bindViewHolder(h, 1);
        assertEquals("Old note", ((TextView) h.itemView.findViewById(R.id.msglistmessage)).getText().toString());
        h.itemView.findViewById(R.id.llmsglist).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "Message has been deleted".equals(ShadowToast.getTextOfLatestToast()));
        // Only the message bound last is removed, so the long-press handler follows the current
        // binding.
        assertEquals(1, server.store.messages.size());
        assertEquals("Keep this", J.s(server.store.messages.get(0), "MSGTEXT"));
    }
}
