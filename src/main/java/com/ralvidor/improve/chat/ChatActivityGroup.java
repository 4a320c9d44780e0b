/*
 * Group chat on the extras ChatActivity takes: INTENT_KEY_CHAT_FRIEND is the group's name,
 * INTENT_KEY_CHAT_ROOM_ID its room id, which is the group id (gpid). Messages are read from and
 * written to "message/<room id>" on the chat store; each message sent is also posted to
 * messagesgroupnotify (MSGTO = the group id) so the server can notify the members. The members
 * come from groupmembers/{gid}/{cc}; users are added with the AddMembers dialog (addmembers/{gid})
 * and removed by picking them from the member list (removemembers/{gid}).
 */
package com.ralvidor.improve.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvidor.improve.Models.MessagesModel;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.R;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.data.StaticConfig;
import com.ralvidor.improve.database.DatabaseHelper;
import com.ralvidor.improve.model.Consersation;
import com.ralvidor.improve.model.Message;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements AddMembers.UserSelectionListener so the AddMembers dialog can hand its picks back
 * through onuserSelected.
 */
public class ChatActivityGroup extends AppCompatActivity implements View.OnClickListener, AddMembers.UserSelectionListener {
    private ListMessageAdapter adapter;
    private RecyclerView listMessage;
    private EditText editWriteMessage;
    private ImageButton btnSend;
    private TextView memberstext;
    private String roomId;
    private String groupname;
    /**
     * The message list that the room listener appends to and ListMessageAdapter reads from; both
     * sides share this one object.
     */
    private Consersation consersation;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Kept so onDestroy can detach the same listener it attached.
     */
    private ChildEventListener roomListener;
    /**
     * Replaced whole by each loadmembers reply. Until the first reply arrives it is empty, so
     * ismember says false for everyone and the remove dialog lists nobody.
     */
    List<User> members = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_chatgroup);

        roomId = getIntent().getStringExtra(StaticConfig.INTENT_KEY_CHAT_ROOM_ID);
        groupname = getIntent().getStringExtra(StaticConfig.INTENT_KEY_CHAT_FRIEND);

        // Sets the process-wide sender id as idno and company code joined by "_" (idno 42 and code
        // C1 give "42_C1"). It must be set before messages are sent or the adapter places rows,
        // since both use it.
        StaticConfig.UID = PrefUtils.getAppIdno(getApplicationContext()) + "_" + PrefUtils.getAppCC(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.chatgrouptoolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(groupname);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        memberstext = findViewById(R.id.chatgroupmembers);
        Button addbtn = findViewById(R.id.chatgroupaddmembers);
        Button removebtn = findViewById(R.id.chatgroupremovemembers);
        // One handler serves the add, remove and send buttons, told apart by view id in onClick.
        addbtn.setOnClickListener(this);
        removebtn.setOnClickListener(this);
        btnSend = findViewById(R.id.chatgroupbtnsend);
        btnSend.setOnClickListener(this);
        editWriteMessage = findViewById(R.id.chatgroupeditmessage);

        consersation = new Consersation();
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listMessage = findViewById(R.id.chatgrouprecycler);
        listMessage.setLayoutManager(linearLayoutManager);
        // An empty avatar map and no user bitmap, so every row shows the default avatar.
        adapter = new ListMessageAdapter(this, consersation, new HashMap<>(), null);
        listMessage.setAdapter(adapter);

        // onChildAdded fires once for each message already in the room and then for each new one,
        // so the same path loads history and live messages.
        roomListener = FirebaseDatabase.getInstance().getReference().child("message/" + roomId).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot.getValue() != null) {
                    HashMap mapMessage = (HashMap) dataSnapshot.getValue();
                    Message newMessage = new Message();
                    newMessage.idSender = (String) mapMessage.get("idSender");
                    newMessage.idReceiver = (String) mapMessage.get("idReceiver");
                    newMessage.text = (String) mapMessage.get("text");
                    // The stored timestamp comes back as a boxed Long and is unboxed here.
                    newMessage.timestamp = (long) mapMessage.get("timestamp");
                    consersation.getListMessageData().add(newMessage);
                    adapter.notifyDataSetChanged();
                    // Jumps to the newest message after every addition, including each message of
                    // the history.
                    linearLayoutManager.scrollToPosition(consersation.getListMessageData().size() - 1);
                }
            }

            // Edits, deletions and moves in the store are not applied; only additions change the
            // screen.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        loadmembers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The room's listener holds this screen: it goes with it
        FirebaseDatabase.getInstance().getReference().child("message/" + roomId).removeEventListener(roomListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chatgroupbtnsend) {
            // Trimmed first, so a message of only spaces is not sent.
            String content = editWriteMessage.getText().toString().trim();
            if (content.length() > 0) {
                // Cleared before the write, so the box is empty even while the send is in flight.
                editWriteMessage.setText("");
                Message newMessage = new Message();
                newMessage.text = content;
                newMessage.idSender = StaticConfig.UID;
                // idReceiver holds the room id, the same value notifymembers sends as MSGTO.
                newMessage.idReceiver = roomId;
                newMessage.timestamp = System.currentTimeMillis();
                // push() makes a new unique child key. The message is not added to the screen
                // here; it comes back through onChildAdded like any other.
                FirebaseDatabase.getInstance().getReference().child("message/" + roomId).push().setValue(newMessage);
                // Called right after the write is queued, whether or not the store accepts it.
                notifymembers(content);
            }
        } else if (v.getId() == R.id.chatgroupaddmembers) {
            // Only users of the company who are not members yet are offered.
            List<User> candidates = new ArrayList<>();
            // Filters against members as last loaded, so before the first member reply every
            // company user is offered.
            for (User u : DatabaseHelper.getInstance(this).getUserList()) {
                if (!ismember(u.getID())) {
                    candidates.add(u);
                }
            }
            // The picks come back in onuserSelected.
            new AddMembers(candidates).show(getSupportFragmentManager(), "AddMembers");
        } else if (v.getId() == R.id.chatgroupremovemembers) {
            showremovedialog();
        }
    }

    /**
     * Tells the server a message went to the group, so it can notify the members.
     */
    public void notifymembers(String messagetext) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        MessagesModel messagesModel = new MessagesModel();
        messagesModel.setCMPCODE(PrefUtils.getAppCC(this));
        messagesModel.setMSGFROM(PrefUtils.getAppIdno(this));
        messagesModel.setMSGTO(roomId);
        messagesModel.setMSGTEXT(messagetext);
        // MSGTIME is this device's local time in the pattern above.
        messagesModel.setMSGTIME(simpleDateFormat.format(Calendar.getInstance().getTime()));

        // The reply and any failure are ignored; sending never waits for the notification.
        API.getService().notifymessage(messagesModel).enqueue(new Callback<MessagesModel>() {
            @Override
            public void onResponse(Call<MessagesModel> call, Response<MessagesModel> response) {

            }

            @Override
            public void onFailure(Call<MessagesModel> call, Throwable t) {

            }
        });
    }

    public void loadmembers() {
        // Asks for this group's members in the signed-in user's company; called on open and after
        // every add or remove.
        API.getService().getmembers(roomId, PrefUtils.getAppCC(this)).enqueue(new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                // A null body, as Retrofit gives for an error reply, is treated as a group with no
                // members.
                members = response.body();
                if (members == null) {
                    members = new ArrayList<>();
                }
                StringBuilder names = new StringBuilder();
                for (User u : members) {
                    // Comma-separates the names: members A and B give "Members: A, B", and no
                    // members give "Members: ".
                    if (names.length() > 0) {
                        names.append(", ");
                    }
                    names.append(u.getNAME());
                }
                memberstext.setText("Members: " + names);
            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {
                // members and the members text keep whatever the last successful load gave.
                Toast.makeText(ChatActivityGroup.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Linear scan of members; its result is only as current as the last loadmembers reply.
     */
    public boolean ismember(Integer id) {
        for (User u : members) {
            // Uses equals, not ==, so boxed ids compare by value even outside the small Integer
            // cache.
            if (u.getID().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A multi-choice list of the members; the checked ones are removed from the group.
     */
    public void showremovedialog() {
        // names and values share indices with members, so a checked row i maps back to
        // members.get(i).
        String[] names = new String[members.size()];
        for (int i = 0; i < members.size(); i++) {
            names[i] = members.get(i).getNAME();
        }
        final boolean[] values = new boolean[members.size()];
        // Built fresh on each tap from the current members, so it shows the list as of that
        // moment.
        new AlertDialog.Builder(this)
                .setTitle("Remove members")
                .setMultiChoiceItems(names, values, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        values[which] = isChecked;
                    }
                })
                .setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<Integer> ids = new ArrayList<>();
                        for (int i = 0; i < values.length; i++) {
                            if (values[i]) {
                                ids.add(members.get(i).getID());
                            }
                        }
                        // With nothing checked, Remove just closes the dialog and no request is
                        // made.
                        if (ids.size() > 0) {
                            removemembers(ids);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void removemembers(List<Integer> ids) {
        // Sends the checked member ids in one request.
        API.getService().removemembers(roomId, ids).enqueue(new Callback<List<Integer>>() {
            @Override
            public void onResponse(Call<List<Integer>> call, Response<List<Integer>> response) {
                // Any HTTP reply lands here; the member list is then reloaded so the text shows
                // what the server now holds.
                Toast.makeText(ChatActivityGroup.this, "Members removed", Toast.LENGTH_SHORT).show();
                loadmembers();
            }

            @Override
            public void onFailure(Call<List<Integer>> call, Throwable t) {
                Toast.makeText(ChatActivityGroup.this, "Request failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onuserSelected(List<Integer> id, int count) {
        // An empty selection sends nothing.
        if (count == 0) {
            return;
        }
        // Sends all picked ids in one request for this group.
        API.getService().addmembers(roomId, id).enqueue(new Callback<List<Integer>>() {
            @Override
            public void onResponse(Call<List<Integer>> call, Response<List<Integer>> response) {
                Toast.makeText(ChatActivityGroup.this, "Members added", Toast.LENGTH_SHORT).show();
                // Reloads so the new members show in the text and drop out of the next add list.
                loadmembers();
            }

            @Override
            public void onFailure(Call<List<Integer>> call, Throwable t) {
                Toast.makeText(ChatActivityGroup.this, "Request failed", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
