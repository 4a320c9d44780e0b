/*
 * The chat home. Lists the company's users from the local user table with RecyclerAdapterSM: a
 * tap on a name opens ViewMessgesActivity, the direct messages kept by the REST server; holding a
 * name opens the one-to-one live chat, ChatActivity. Below them, the user's groups (mygroups);
 * a tap on a group opens ChatActivityGroup.
 *
 * Room ids: ChatActivity appends "_<own id>_<company>" to a room id of fewer than three parts and
 * also writes each message to the room whose parts are reversed. Handing it "<company>_<friend id>"
 * gives "<company>_<friend id>_<own id>_<company>", whose reverse is exactly the room the friend
 * gets when opening the chat with this user, so the two rooms mirror each other.
 * A group's room id is its gpid. "New group" creates a group (POST groups) with the user as its
 * admin and first member.
 */
package com.ralvidor.improve.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvidor.improve.Models.Groups;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.R;
import com.ralvidor.improve.RecyclerAdapterSM;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.data.StaticConfig;
import com.ralvidor.improve.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    List<User> users;
    List<Groups> groups;
    private RecyclerView userrecyclerview, grouprecyclerview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_main);

        Toolbar toolbar = findViewById(R.id.chatmaintoolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        users = DatabaseHelper.getInstance(this).getUserList();
        userrecyclerview = findViewById(R.id.chatmainusers);
        userrecyclerview.setLayoutManager(new LinearLayoutManager(this));
        userrecyclerview.setAdapter(new RecyclerAdapterSM(users, this));
        // RecyclerAdapterSM binds the tap; holding a name opens the live chat with that user.
        userrecyclerview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull final View view) {
                view.findViewById(R.id.smlistusername).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = userrecyclerview.getChildAdapterPosition(view);
                        if (position != RecyclerView.NO_POSITION) {
                            openChat(users.get(position));
                        }
                        return true;
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {

            }
        });

        grouprecyclerview = findViewById(R.id.chatmaingroups);
        grouprecyclerview.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.chatmainnewgroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showcreategroup();
            }
        });

        loadgroups();
    }

    public void loadgroups() {
        API.getService().mygroups(PrefUtils.getAppIdno(this)).enqueue(new Callback<List<Groups>>() {
            @Override
            public void onResponse(Call<List<Groups>> call, Response<List<Groups>> response) {
                groups = response.body();
                if (groups == null || groups.size() == 0) {
                    Toast.makeText(MainActivity.this, "No groups found", Toast.LENGTH_SHORT).show();
                    return;
                }
                grouprecyclerview.setAdapter(new GroupAdapter(groups));
            }

            @Override
            public void onFailure(Call<List<Groups>> call, Throwable t) {
                Toast.makeText(MainActivity.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for a name and creates the group with the user as its admin.
     */
    public void showcreategroup() {
        final EditText name = new EditText(this);
        name.setHint("Group name");
        new AlertDialog.Builder(this)
                .setTitle("New group")
                .setView(name)
                .setPositiveButton("Create", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (name.getText().toString().trim().length() > 0) {
                            creategroup(name.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void creategroup(String groupname) {
        Groups group = new Groups();
        group.setGroupname(groupname);
        group.setAdminid(Integer.parseInt(PrefUtils.getAppIdno(this)));
        API.getService().creategroups(group).enqueue(new Callback<Groups>() {
            @Override
            public void onResponse(Call<Groups> call, Response<Groups> response) {
                Toast.makeText(MainActivity.this, "Group created", Toast.LENGTH_SHORT).show();
                loadgroups();
            }

            @Override
            public void onFailure(Call<Groups> call, Throwable t) {
                Toast.makeText(MainActivity.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the one-to-one live chat with user u; the room id is "<company>_<u's id>" (see above),
     * the friend's chat id "<u's id>_<company>" like StaticConfig.UID.
     */
    public void openChat(User u) {
        String cc = PrefUtils.getAppCC(this);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra(StaticConfig.INTENT_KEY_CHAT_FRIEND, u.getNAME());
        ArrayList<CharSequence> idFriend = new ArrayList<>();
        idFriend.add(u.getID() + "_" + cc);
        intent.putCharSequenceArrayListExtra(StaticConfig.INTENT_KEY_CHAT_ID, idFriend);
        intent.putExtra(StaticConfig.INTENT_KEY_CHAT_ROOM_ID, cc + "_" + u.getID());
        startActivity(intent);
    }

    /**
     * Opens group g's chat; the id list holds the user's own id, as the group push does.
     */
    public void openGroup(Groups g) {
        Intent intent = new Intent(this, ChatActivityGroup.class);
        intent.putExtra(StaticConfig.INTENT_KEY_CHAT_FRIEND, g.getGroupname());
        ArrayList<CharSequence> idFriend = new ArrayList<>();
        idFriend.add(PrefUtils.getAppIdno(this));
        intent.putCharSequenceArrayListExtra(StaticConfig.INTENT_KEY_CHAT_ID, idFriend);
        intent.putExtra(StaticConfig.INTENT_KEY_CHAT_ROOM_ID, g.getGpid().toString());
        startActivity(intent);
    }

    /**
     * One grouplist row per group, showing its name.
     */
    class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.MyViewHolder> {
        private List<Groups> grouplist;

        GroupAdapter(List<Groups> grouplist) {
            this.grouplist = grouplist;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LinearLayout v = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grouplist, viewGroup, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            holder.groupname.setText(grouplist.get(position).getGroupname());
            holder.groupname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGroup(grouplist.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return grouplist.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView groupname;

            MyViewHolder(View itemView) {
                super(itemView);
                groupname = itemView.findViewById(R.id.grouplistname);
            }
        }
    }
}
