/*
 * Shows one conversation between the signed-in user and the recipient passed in the launch intent,
 * and sends new messages to that recipient. onCreate reads the recipient, loads the locally stored
 * user list and wires the toolbar and send button, then calls init. init fetches the conversation
 * from the web service and rebuilds the list with RecyclerAdapterVM. A send posts one
 * MessagesModel and, once the server accepts it, clears the input and calls init again so the list
 * shows the new message. Without a recipient the title stays unset, init fetches nothing and every
 * send attempt reports failure.
 */
package com.ralvidor.improve;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ralvidor.improve.Models.MessagesModel;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewMessgesActivity extends AppCompatActivity {

   /**
    * Recipient read from the intent extra "rasendmessage"; null when the extra is absent, which
    * turns off both loading and sending.
    */
   private User userto;
   Button send;
    /**
     * Users from the local database, handed to each new RecyclerAdapterVM together with the
     * messages.
     */
    List<User> userlist;

   TextInputEditText etMessage;
    /**
     * Latest conversation from the server, replaced on each successful reload.
     */
    List<MessagesModel> msgs;
    private RecyclerView recyclerView;
    private RecyclerAdapterVM recyclerAdapterVM;
    private RecyclerView.LayoutManager layoutManager;
    DatabaseHelper database;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Only Resources.NotFoundException thrown during the setup below is caught; the click and
        // network callbacks run later, outside this try.
        try {
            super.onCreate(savedInstanceState);
            userto = (User) getIntent().getSerializableExtra("rasendmessage");
            database = DatabaseHelper.getInstance(this);
            setContentView(R.layout.activity_viewmessages);
            userlist= database.getUserList();
            send=findViewById(R.id.sendbutton);
            etMessage=findViewById(R.id.etmessage);
            // Binding runs after setContentView because it looks views up in the inflated layout.
            ButterKnife.bind(this);
            Toolbar toolbar = (Toolbar) findViewById(R.id.viewmessagestoolbar);
            toolbar.setNavigationIcon(R.drawable.backicon);
            if (userto != null) {
                toolbar.setTitle(userto.getNAME());
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                    finish();
                }
            });
        // Loads the conversation once at start; the send callback repeats this after each accepted
        // message.
        init();

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userto != null) {
                    // A null Editable does nothing at all, while empty text gets a toast; a single
                    // space is not empty and is sent.
                    if (etMessage.getText() != null) {
                        if (etMessage.getText().toString().equals("")) {
                            Toast.makeText(ViewMessgesActivity.this, "Message field empty", Toast.LENGTH_SHORT).show();
                        } else {
                            Calendar c = Calendar.getInstance();
                            // Formats the time in the device's default time zone with a 24-hour
                            // clock, so 9 PM is written with hour 21.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());
                            MessagesModel message = new MessagesModel();
                            // Sender fields come from stored preferences (company code and the
                            // signed-in user's id number); the recipient id is sent as a string.
                            message.setCMPCODE(PrefUtils.getAppCC(ViewMessgesActivity.this));
                            message.setMSGFROM(PrefUtils.getAppIdno(ViewMessgesActivity.this));
                            message.setMSGTO(userto.getID().toString());
                            message.setMSGTEXT(etMessage.getText().toString());
                            message.setMSGTIME(strDate);
                            // Retrofit on Android delivers these callbacks on the main thread, so
                            // they can touch views directly.
                            API.getService().postMessage(message).enqueue(new Callback<MessagesModel>() {
                                @Override
                                public void onResponse(Call<MessagesModel> call, Response<MessagesModel> response) {
                                    // onResponse also runs for HTTP error codes, which are
                                    // reported as a failure and keep the typed text.
                                    if (!response.isSuccessful()) {
                                        Toast.makeText(ViewMessgesActivity.this, "Message could not be sent", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Toast.makeText(ViewMessgesActivity.this, "Message sent", Toast.LENGTH_SHORT).show();
                                    etMessage.setText("");
                                    // Refetches the whole conversation rather than appending the
                                    // sent message locally.
                                    init();
                                }

                                @Override
                                public void onFailure(Call<MessagesModel> call, Throwable t) {
                                    // A network failure also leaves the typed text in place for
                                    // another try.
                                    Toast.makeText(ViewMessgesActivity.this, "Message could not be sent", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }
                } else {
                    Toast.makeText(ViewMessgesActivity.this, "Message could not be sent", Toast.LENGTH_SHORT).show();
                }
            }
        });
        }
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    public void init(){

         // The signed-in user's id number is the first participant and the recipient's id the
         // second.
         String idno=PrefUtils.getAppIdno(getApplicationContext());
        if(userto != null) {
            API.getService().getMessagesfromto(idno,userto.getID().toString()).enqueue(new Callback<List<MessagesModel>>() {
                @Override
                public void onResponse(Call<List<MessagesModel>> call, Response<List<MessagesModel>> response) {
                    // body() is null on an HTTP error response, which is reported as a failure.
                    if (!response.isSuccessful()) {
                        Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    msgs=response.body();
                    // Both branches build the same list, with a new layout manager, adapter and
                    // slide-right animation each time, and differ only in the toast. An empty
                    // conversation therefore still replaces any list shown earlier.
                    if(msgs.size()==0){
                        recyclerView= (RecyclerView) findViewById(R.id.recyclerviewvm);
                        layoutManager= new LinearLayoutManager(ViewMessgesActivity.this);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerAdapterVM= new RecyclerAdapterVM(msgs,userlist,userto,ViewMessgesActivity.this);
                        recyclerView.setAdapter(recyclerAdapterVM);
                        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(ViewMessgesActivity.this, R.anim.layout_animation_slide_right);
                        recyclerView.setLayoutAnimation(layoutAnimationController);
                        Toast.makeText(getApplicationContext(),"No messages found!",Toast.LENGTH_SHORT).show();
                        Log.d("messages call: ","success");

                    }
                    else{
                        recyclerView= (RecyclerView) findViewById(R.id.recyclerviewvm);
                        layoutManager= new LinearLayoutManager(ViewMessgesActivity.this);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerAdapterVM= new RecyclerAdapterVM(msgs,userlist,userto,ViewMessgesActivity.this);
                        recyclerView.setAdapter(recyclerAdapterVM);
                        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(ViewMessgesActivity.this, R.anim.layout_animation_slide_right);
                        recyclerView.setLayoutAnimation(layoutAnimationController);
                        Toast.makeText(getApplicationContext(),"Messages Loaded",Toast.LENGTH_SHORT).show();
                        Log.d("messages call: ","success");
                    }
                }

                @Override
                public void onFailure(Call<List<MessagesModel>> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                    Log.d("messages call: ", "failed");
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
