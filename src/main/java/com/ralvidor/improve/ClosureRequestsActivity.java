/*
 * Lists the closure requests on tasks the signed-in user assigned: tasksrc/{username} with the
 * stored username (tasks are assigned by name). RecyclerAdapterCR shows them with the local user
 * list for the names and refetches the list itself after each close or keep-pending.
 */
package com.ralvidor.improve;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.ralvidor.improve.Models.Task;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClosureRequestsActivity extends AppCompatActivity {

    /**
     * Stays null until the request returns, then holds the body exactly as received.
     */
    List<Task> crlist;
    /**
     * Read once from the local database at creation and handed to the adapter, which uses it for
     * the names.
     */
    List<User> users;
    private RecyclerView recyclerView;
    private RecyclerAdapterCR recyclerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closurerequests);

        Toolbar toolbar = findViewById(R.id.crtoolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.crrecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The local user list is loaded on the main thread before the request is sent, so it is
        // ready by the time the adapter is built in the callback.
        users = DatabaseHelper.getInstance(this).getUserList();

        // The stored username, not the id number, selects which closure requests come back.
        API.getService().Gettaskrc(PrefUtils.getAppUsername(this)).enqueue(new Callback<List<Task>>() {
            @Override
            public void onResponse(Call<List<Task>> call, Response<List<Task>> response) {
                if (!response.isSuccessful()) {
                    // An HTTP error status is routed to onFailure so it shows the same message as
                    // a network error; onFailure does not read the exception it is given.
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                crlist = response.body();
                // The adapter is built and set even when the body is null or empty, and it
                // receives the list exactly as it came.
                recyclerAdapter = new RecyclerAdapterCR(crlist, users, ClosureRequestsActivity.this);
                recyclerView.setAdapter(recyclerAdapter);
                if (crlist == null || crlist.size() == 0) {
                    Toast.makeText(ClosureRequestsActivity.this, "No closure requests", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Task>> call, Throwable t) {
                Toast.makeText(ClosureRequestsActivity.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
