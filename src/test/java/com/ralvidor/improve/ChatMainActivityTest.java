/*
 * Tests the chat home screens under Robolectric against a local test server. setUp starts that
 * server and fills the local user database with company IMP01's users. The tests then sign in,
 * build the activities and click their rows and buttons. They check each started Intent's target
 * class and extras, the toasts shown and the group records the server stores.
 */
package com.ralvidor.improve;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.chat.ChatActivity;
import com.ralvidor.improve.chat.ChatActivityGroup;
import com.ralvidor.improve.chat.MainActivity;
import com.ralvidor.improve.data.StaticConfig;
import com.ralvidor.improve.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class ChatMainActivityTest {
    /**
     * Kept from setUp so a test can read what the server stored, such as the created group.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        // The local database is filled from the server's own user list for company IMP01 before
        // any activity is built, so the chat screens find these users locally.
        server = Backend.start();
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .addAllUsers(API.getService().getUser("IMP01").execute().body());
    }

    /**
     * Returns the Intent the activity asked to start, read from its Robolectric shadow instead of
     * actually launching another activity.
     */
    private static Intent next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void messagesTileOfTheHomeOpensTheChatHome() {
        Backend.signIn("4");
        // Two activities are named MainActivity, so the employee home is written with its full
        // package name; the assert expects the chat package's MainActivity.
        com.ralvidor.improve.MainActivity employeeHome = Robolectric.buildActivity(com.ralvidor.improve.MainActivity.class).setup().get();
        employeeHome.findViewById(R.id.llmessages).performClick();
        assertEquals(MainActivity.class.getName(), next(employeeHome).getComponent().getClassName());
    }

    /**
     * Each gesture starts a different screen, so next(home) is read right after each click, before
     * the next gesture starts another one.
     */
    @Test
    public void tapsOpenMessagesLiveChatAndGroupChat() {
        Backend.signIn("4");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View manoj = ChatActivityTest.row(home.findViewById(R.id.chatmainusers), R.id.smlistusername, "Manoj Kumar");
        manoj.performClick();
        Intent messages = next(home);
        assertEquals(ViewMessgesActivity.class.getName(), messages.getComponent().getClassName());
        // Manoj Kumar's User travels as a Serializable extra, and his ID of 2 is what the chat IDs
        // below are built from.
        assertEquals(2, ((User) messages.getSerializableExtra("rasendmessage")).getID().intValue());

        manoj.performLongClick();
        Intent chat = next(home);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Manoj Kumar", chat.getStringExtra(StaticConfig.INTENT_KEY_CHAT_FRIEND));
        // For friend ID 2 in company IMP01, the expected chat ID is "2_IMP01" and the expected
        // room ID is the reverse order, "IMP01_2".
        assertEquals(Arrays.asList("2_IMP01"), chat.getCharSequenceArrayListExtra(StaticConfig.INTENT_KEY_CHAT_ID));
        assertEquals("IMP01_2", chat.getStringExtra(StaticConfig.INTENT_KEY_CHAT_ROOM_ID));

        ChatActivityTest.row(home.findViewById(R.id.chatmaingroups), R.id.grouplistname, "Dev Team").performClick();
        Intent group = next(home);
        assertEquals(ChatActivityGroup.class.getName(), group.getComponent().getClassName());
        assertEquals("Dev Team", group.getStringExtra(StaticConfig.INTENT_KEY_CHAT_FRIEND));
        // A group chat's room ID is expected to be the group's own ID, "1" for Dev Team, rather
        // than a built string.
        assertEquals("1", group.getStringExtra(StaticConfig.INTENT_KEY_CHAT_ROOM_ID));
    }

    @Test
    public void newGroupIsCreatedWithTheUserAsAdmin() {
        // User 6 starts with no groups, so the "No groups found" toast shows the first load has
        // finished before the dialog is opened.
        Backend.signIn("6");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.await(() -> "No groups found".equals(ShadowToast.getTextOfLatestToast()));
        home.findViewById(R.id.chatmainnewgroup).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("Support");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The lookup only has to find the new "Support" row; its result is discarded.
        ChatActivityTest.row(home.findViewById(R.id.chatmaingroups), R.id.grouplistname, "Support");
        assertEquals("Group created", ShadowToast.getTextOfLatestToast());
        // Index 1 is the second stored group, since Dev Team is already at index 0.
        JsonObject g = server.store.groups.get(1);
        // Joining the JSON fields gives "6 [6] 1": the creator (6) is admin, is the only member,
        // and the company ID is 1.
        assertEquals("6 [6] 1", g.get("adminid") + " " + g.get("members") + " " + g.get("compid"));
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none; the dialog's input is found this way because its view id is not used.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
