/*
 * Checks one-to-one live chat between two users in one process. setUp gives the local user table
 * the server's user list. chatWith() long-presses a name in the chat home and opens the chat it
 * starts. messages() waits for a given number of rows and labels each one as the user's own or the
 * friend's. The test compares what each side sees and what the server stored, and checks that a
 * destroyed chat stops receiving.
 */
package com.ralvidor.improve;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.ralvidor.improve.chat.ChatActivity;
import com.ralvidor.improve.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.J;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        FirebaseDatabase.reset();
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .addAllUsers(API.getService().getUser("IMP01").execute().body());
    }

    /** The view viewId of the row of list that shows text, scrolling the list to it as a user would. */
    static View row(RecyclerView list, int viewId, String text) {
        // The search starts only once the list has rows to look through.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // Only laid-out rows are children, so each position is scrolled to and laid out before
            // its children are searched; the first row with matching text wins.
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(viewId);
                if (t != null && text.contentEquals(t.getText())) return t;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A chat's rows, "me:" or "them:" and the text, once there are count of them. */
    static List<String> messages(RecyclerView list, int count) {
        // Both the laid-out children and the adapter's items must reach count, so every row is
        // bound before it is read.
        Backend.await(() -> list.getChildCount() == count && list.getAdapter().getItemCount() == count);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            TextView mine = list.getChildAt(i).findViewById(R.id.textContentUser);
            TextView theirs = list.getChildAt(i).findViewById(R.id.textContentFriend);
            // A row without the user's text view is taken to be the friend's.
            out.add(mine != null ? "me:" + mine.getText() : "them:" + theirs.getText());
        }
        return out;
    }

    /** Holds friend's name in the chat home and opens the live chat it starts. */
    private ChatActivity chatWith(String friend) {
        Activity home = Robolectric.buildActivity(com.ralvidor.improve.chat.MainActivity.class).setup().get();
        row(home.findViewById(R.id.chatmainusers), R.id.smlistusername, friend).performLongClick();
        // The long press starts the chat; its intent is taken from the home screen and used to
        // build the chat.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.editWriteMessage)).setText(text);
        chat.findViewById(R.id.btnSend).performClick();
    }

    @Test
    public void twoUsersInOneRoomSeeEachOthersMessages() {
        Backend.signIn("4");
        ChatActivity ravi = chatWith("Sara Thomas");
        send(ravi, "Hi Sara");
        assertEquals(Arrays.asList("me:Hi Sara"), messages(ravi.findViewById(R.id.recyclerChat), 1));

        Backend.signIn("5");
        ChatActivity sara = chatWith("Ravi Patel");
        RecyclerView saraList = sara.findViewById(R.id.recyclerChat);
        assertEquals(Arrays.asList("them:Hi Sara"), messages(saraList, 1));
        send(sara, "Hi Ravi");
        // The earlier message stays first and the new one is added after it, as the user's own.
        assertEquals(Arrays.asList("them:Hi Sara", "me:Hi Ravi"), messages(saraList, 2));
        // Both screens run in one process here, so StaticConfig.UID is Sara's: only Ravi's texts are read.
        assertEquals("Hi Ravi", messages(ravi.findViewById(R.id.recyclerChat), 2).get(1).replaceAll(".*:", ""));

        // Each sent message is also posted to the server, and the store is read only once both
        // have arrived.
        Backend.await(() -> server.store.messages.size() == 2);
        assertEquals("4>5:Hi Sara,5>4:Hi Ravi", rest(0) + "," + rest(1));

        // A closed chat no longer hears its room
        ActivityController<ChatActivity> closed = Robolectric.buildActivity(ChatActivity.class, sara.getIntent()).setup();
        RecyclerView closedList = closed.get().findViewById(R.id.recyclerChat);
        // The second screen must show both messages before it is destroyed, so its listener was
        // active.
        messages(closedList, 2);
        closed.destroy();
        send(sara, "Bye");
        messages(saraList, 3);
        // The closed screen's list stays at two rows while the open one gets the third.
        assertEquals(2, closedList.getAdapter().getItemCount());
    }

    private String rest(int i) {
        JsonObject m = server.store.messages.get(i);
        return J.s(m, "MSGFROM") + ">" + J.s(m, "MSGTO") + ":" + J.s(m, "MSGTEXT");
    }
}
