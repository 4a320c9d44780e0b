/*
 * Checks group chat between users of one process: messages, the server notifications they cause,
 * and adding and removing members. setUp gives the local user table the server's user list.
 * openGroup() then opens a group from the chat home and waits for its member line. One user signs
 * in and sends, then another signs in and reads the same room. A destroyed screen's list must stop
 * receiving later messages.
 */
package com.ralvidor.improve;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.ralvidor.improve.chat.ChatActivityGroup;
import com.ralvidor.improve.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.J;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityGroupTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        FirebaseDatabase.reset();
        // The user list is fetched synchronously with execute() and stored before any screen is
        // built.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .addAllUsers(API.getService().getUser("IMP01").execute().body());
    }

    /** Taps the group in the chat home and opens the group chat it starts, once its members are shown. */
    private ChatActivityGroup openGroup(String name) {
        Activity home = Robolectric.buildActivity(com.ralvidor.improve.chat.MainActivity.class).setup().get();
        ChatActivityTest.row(home.findViewById(R.id.chatmaingroups), R.id.grouplistname, name).performClick();
        ChatActivityGroup chat = Robolectric.buildActivity(ChatActivityGroup.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The member line starts with its prefix alone, so the wait ends once at least one name
        // has been added.
        Backend.await(() -> members(chat).length() > "Members: ".length());
        return chat;
    }

    private static String members(ChatActivityGroup chat) {
        return ((TextView) chat.findViewById(R.id.chatgroupmembers)).getText().toString();
    }

    /** Ticks the named entries of the shown multi-choice dialog and presses its positive button. */
    private static void tick(String... names) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Items are matched by their toString(), and each match is ticked with a click at its
            // position.
            if (Arrays.asList(names).contains(list.getItemAtPosition(i).toString())) list.performItemClick(null, i, i);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void groupMessageReachesTheOtherMemberAndIsNotified() {
        Backend.signIn("4");
        ChatActivityGroup ravi = openGroup("Dev Team");
        assertEquals("Members: Manoj Kumar, Ravi Patel, Sara Thomas", members(ravi));
        ((EditText) ravi.findViewById(R.id.chatgroupeditmessage)).setText("Standup at ten");
        ravi.findViewById(R.id.chatgroupbtnsend).performClick();
        assertEquals(Arrays.asList("me:Standup at ten"), ChatActivityTest.messages(ravi.findViewById(R.id.chatgrouprecycler), 1));
        // Sending also posts a notification to the server, which arrives later, so the test polls
        // the store for it.
        Backend.await(() -> server.store.groupNotifications.size() == 1);
        JsonObject n = server.store.groupNotifications.get(0);
        assertEquals("4>1:Standup at ten", J.s(n, "MSGFROM") + ">" + J.s(n, "MSGTO") + ":" + J.s(n, "MSGTEXT"));

        Backend.signIn("5");
        ChatActivityGroup saraChat = openGroup("Dev Team");
        RecyclerView sara = saraChat.findViewById(R.id.chatgrouprecycler);
        // The same room opened by user 5 shows the earlier message as someone else's.
        assertEquals(Arrays.asList("them:Standup at ten"), ChatActivityTest.messages(sara, 1));

        // A closed group chat no longer hears its room
        ActivityController<ChatActivityGroup> closed = Robolectric.buildActivity(ChatActivityGroup.class, ravi.getIntent()).setup();
        RecyclerView closedList = closed.get().findViewById(R.id.chatgrouprecycler);
        // The second screen is opened on the same intent, and it must show the existing message
        // before it is destroyed.
        ChatActivityTest.messages(closedList, 1);
        closed.destroy();
        ((EditText) saraChat.findViewById(R.id.chatgroupeditmessage)).setText("Done");
        saraChat.findViewById(R.id.chatgroupbtnsend).performClick();
        ChatActivityTest.messages(sara, 2);
        // After it is destroyed the closed screen's list keeps one row, although the room now
        // holds two messages.
        assertEquals(1, closedList.getAdapter().getItemCount());
    }

    @Test
    public void membersAreAddedAndRemoved() {
        Backend.signIn("2");
        ChatActivityGroup chat = openGroup("Dev Team");
        chat.findViewById(R.id.chatgroupaddmembers).performClick();
        // The member dialog appears only after the looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tick("Imran Ali");
        // The added member's name is appended at the end of the member line.
        Backend.await(() -> members(chat).equals("Members: Manoj Kumar, Ravi Patel, Sara Thomas, Imran Ali"));
        assertEquals("Members added", ShadowToast.getTextOfLatestToast());

        chat.findViewById(R.id.chatgroupremovemembers).performClick();
        tick("Sara Thomas");
        Backend.await(() -> members(chat).equals("Members: Manoj Kumar, Ravi Patel, Imran Ali"));
        // The server's group keeps member ids, and this is the list left after one add and one
        // remove.
        assertEquals("[2,4,6]", server.store.groups.get(0).get("members").toString());
    }
}
