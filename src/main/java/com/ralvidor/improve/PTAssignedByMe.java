/*
 * Lists the tasks returned by the API's Gettaskspt call, for the user id parsed from the
 * stored idno. The users are read synchronously from DatabaseHelper in onCreate before init sends
 * the request, so the adapter always receives the stored user list together with the tasks. Views
 * are bound once the Retrofit callback delivers the response.
 */
package com.ralvidor.improve;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.Nullable;

import com.ralvidor.improve.Models.Task;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PTAssignedByMe extends AppCompatActivity {

    /**
     * Starts empty but is replaced by the response body, which can be null.
     */
    List<Task> ptlist = new ArrayList<>();
    List<User> users = new ArrayList<>();
    private RecyclerView recyclerView;
    DatabaseHelper database;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerAdapterPTABM recyclerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptassignedtaskbyme);

        recyclerView = findViewById(R.id.viewptabmrecyclerview);
        final Toolbar toolbar = findViewById(R.id.viewptabmtoolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        database = DatabaseHelper.getInstance(PTAssignedByMe.this);
        // Must run before init so the list handed to RecyclerAdapterPTABM is already filled.
        users = database.getUserList();

        init();

    }

    public void init() {
        try {
            // A non-numeric idno throws NumberFormatException, which is caught below; no request
            // is sent and the list stays empty.
            Integer idno = Integer.parseInt(PrefUtils.getAppIdno(this));
            API.getService().Gettaskspt(idno).enqueue(new Callback<List<Task>>() {
                @Override
                public void onResponse(Call<List<Task>> call, Response<List<Task>> response) {
                    // Null for a non-success HTTP response; the adapter is then built with null.
                    ptlist = response.body();

                    layoutManager = new LinearLayoutManager(PTAssignedByMe.this);
                    recyclerView.setLayoutManager(layoutManager);
                    // The adapter gets this activity as context plus both lists, so it can resolve
                    // user names.
                    recyclerAdapter = new RecyclerAdapterPTABM(PTAssignedByMe.this, ptlist, users);
                    recyclerView.setAdapter(recyclerAdapter);

                    LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(PTAssignedByMe.this, R.anim.layout_animation_fall_down);
                    recyclerView.setLayoutAnimation(animationController);
                }

                @Override
                public void onFailure(Call<List<Task>> call, Throwable t) {

                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan using equals, so a match needs the same type and value as id. Returns the NAME
     * of the first match, or null when no user matches or the list is empty.
     */
    public String findUsername(Integer id, List<User> userList) {
        for (User user : userList) {
            if (user.getID().equals(id)) {
                return user.getNAME();
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
