/*
 * Runs one chat room. It reads the room and friend from the launching intent, listens on the
 * Firebase node message/<roomId> and shows each message in a RecyclerView. On send, it posts the
 * text to the REST server through API.postMessage and pushes a Message to Firebase under the room
 * id and under its mirrored id. Sent messages are not added to the list directly; they appear when
 * the Firebase listener reports the new child. Going back returns the first friend id to the
 * caller as the idFriend extra.
 */
package com.ralvidor.improve.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ralvidor.improve.Models.MessagesModel;
import com.ralvidor.improve.R;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.data.SharedPreferenceHelper;
import com.ralvidor.improve.data.StaticConfig;
import com.ralvidor.improve.model.Consersation;
import com.ralvidor.improve.model.Message;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity implements View.OnClickListener {
    private ListMessageAdapter adapter;

    public static final int VIEW_TYPE_USER_MESSAGE = 0;
    public static final int VIEW_TYPE_FRIEND_MESSAGE = 1;

    private RecyclerView listMessage;
    private EditText editWriteMessage;
    private ImageButton btnSend;
    private ArrayList<CharSequence> idFriend;
    public Bitmap bitmapAvataUser;
    /**
     * Static and only read here: whatever map is stored in it elsewhere is passed to the adapter,
     * and it may still be null.
     */
    public static HashMap<String, Bitmap> bitmapAvataFriend=null;

    private String roomId;
    private Consersation consersation;
    private LinearLayoutManager linearLayoutManager;
    private ChildEventListener roomListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_chat);

        //Get data from intent
        Intent intent = getIntent();
        idFriend = intent.getCharSequenceArrayListExtra(StaticConfig.INTENT_KEY_CHAT_ID);
        roomId = intent.getStringExtra(StaticConfig.INTENT_KEY_CHAT_ROOM_ID);
        String nameFriend = intent.getStringExtra(StaticConfig.INTENT_KEY_CHAT_FRIEND);

        // Shared static sender id in the form idno_cc, e.g. 7_C1 for id 7 in company C1; onClick
        // stamps it on each Message as idSender.
        StaticConfig.UID = PrefUtils.getAppIdno(getApplicationContext())+"_"+ PrefUtils.getAppCC(getApplicationContext());

        // Room ids with fewer than three parts get the current user's id and company code appended
        List<String> splitroomId=Arrays.asList(roomId.split("_"));
        // For example, 5_C1 splits into two parts and becomes 5_C1_7_C1 for user 7 in C1; a room
        // id with three or more parts is kept as given.
        if(splitroomId.size()<3){
            roomId=roomId+"_"+PrefUtils.getAppIdno(this)+"_"+PrefUtils.getAppCC(this);
        }

        consersation = new Consersation();

        //get Button send
        btnSend = (ImageButton) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
        //load Avatar

        String nodeUserInfo = SharedPreferenceHelper.getInstance(this).getUserInfo().avata;
        // An avatar equal to the default marker gives no bitmap, so the adapter receives null for
        // the user's picture; any other value is decoded as Base64 image bytes.
        if (!nodeUserInfo.equals(StaticConfig.STR_DEFAULT_BASE64)) {
            byte[] decodedString = Base64.decode(nodeUserInfo, Base64.DEFAULT);
            bitmapAvataUser = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } else {
            bitmapAvataUser = null;
        }

        editWriteMessage = (EditText) findViewById(R.id.editWriteMessage);
        // Without both extras, the toolbar, adapter and Firebase listener are never set up, so
        // roomListener stays null and onDestroy skips the removal.
        if (idFriend != null && nameFriend != null) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.chattoolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitle(nameFriend);
            linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            listMessage = (RecyclerView) findViewById(R.id.recyclerChat);
            listMessage.setLayoutManager(linearLayoutManager);

            adapter = new ListMessageAdapter(this, consersation, bitmapAvataFriend, bitmapAvataUser);

            // Firebase fires onChildAdded once for each message already under the node and then
            // for each new one, so this one listener both loads the history and delivers live
            // messages.
            roomListener = FirebaseDatabase.getInstance().getReference().child("message/" + roomId).addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    if (dataSnapshot.getValue() != null) {
                        // Builds the Message from the raw map. Each append refreshes the adapter
                        // and scrolls to the last item, so the newest message stays in view.
                        HashMap mapMessage = (HashMap) dataSnapshot.getValue();
                        Message newMessage = new Message();
                        newMessage.idSender = (String) mapMessage.get("idSender");
                        newMessage.idReceiver = (String) mapMessage.get("idReceiver");
                        newMessage.text = (String) mapMessage.get("text");
                        newMessage.timestamp = (long) mapMessage.get("timestamp");
                        consersation.getListMessageData().add(newMessage);
                        adapter.notifyDataSetChanged();
                        linearLayoutManager.scrollToPosition(consersation.getListMessageData().size() - 1);
                    }
                }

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

            listMessage.setAdapter(adapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            Intent returnIntent = new Intent();
            // The caller receives idFriend.get(0) as the idFriend extra; onBackPressed sets the
            // same result, so both exits report the same way.
            returnIntent.putExtra("idFriend", idFriend.get(0));
            setResult(RESULT_OK, returnIntent);
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The room's listener holds this screen: it goes with it
        if (roomListener != null) {
            FirebaseDatabase.getInstance().getReference().child("message/" + roomId).removeEventListener(roomListener);
        }
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("idFriend", idFriend.get(0));
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSend) {
            // Input made only of whitespace trims to empty and sends nothing.
            String content = editWriteMessage.getText().toString().trim();
            if (content.length() > 0) {
                // The REST post and the Firebase writes below are independent: a failed post shows
                // a toast but does not stop the Firebase messages.
                sendmessage(content);

                editWriteMessage.setText("");
                Message newMessage = new Message();
                newMessage.text = content;
                newMessage.idSender = StaticConfig.UID;
                // idReceiver holds the whole room id, not a single user id.
                newMessage.idReceiver = roomId;
                newMessage.timestamp = System.currentTimeMillis();


                // The mirrored room id (parts in reverse order) gets a copy of the message too
                String back = "";
                // For example, 5_C1_7_C1 reverses to the parts C1, 7, C1, 5; the loop builds
                // C1_7_C1_5_, and removeLastChar drops the trailing underscore to give C1_7_C1_5.
                List<String> strList = Arrays.asList(roomId.split("_"));

                Collections.reverse(strList);
                for (String s: strList) {
                    back += s+"_";
                }

              String roomid2= removeLastChar(back.trim());


                // push() creates a new child with a generated key under each room, so the two
                // copies get different keys.
                FirebaseDatabase.getInstance().getReference().child("message/" + roomId).push().setValue(newMessage);
                FirebaseDatabase.getInstance().getReference().child("message/" + roomid2).push().setValue(newMessage);
            }

        }
    }

    /**
     * Expects a non-empty string; here it always receives the loop result, which ends in an
     * underscore.
     */
    private static String removeLastChar(String str) {
        return str.substring(0, str.length() - 1);
    }

    public void sendmessage(String messagetext) {
        Calendar calander = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String MSGTIME = simpleDateFormat.format(calander.getTime());

        MessagesModel messagesModel=new MessagesModel();
        messagesModel.setCMPCODE(PrefUtils.getAppCC(this));
        messagesModel.setMSGFROM(PrefUtils.getAppIdno(this));
        // The recipient is the first underscore part of the first friend id, e.g. 12 from 12_C1.
        messagesModel.setMSGTO(idFriend.get(0).toString().split("_")[0]);
        messagesModel.setMSGTEXT(messagetext);
        messagesModel.setMSGTIME(MSGTIME);

        API.getService().postMessage(messagesModel).enqueue(new Callback<MessagesModel>() {
            @Override
            public void onResponse(Call<MessagesModel> call, Response<MessagesModel> response) {
                // A non-2xx reply is routed to onFailure with a null Throwable, so HTTP errors and
                // network failures show the same toast.
                if (!response.isSuccessful()) onFailure(call, null);
            }

            @Override
            public void onFailure(Call<MessagesModel> call, Throwable t) {
                Toast.makeText(ChatActivity.this, "Message could not be sent", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
