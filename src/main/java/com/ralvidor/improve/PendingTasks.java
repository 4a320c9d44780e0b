/*
 * Fetches pending tasks from the API's getTask call, using the stored idno string as the user
 * id, and lists them in a RecyclerView. A toast reports the count, or a connection message on
 * failure. onCreate sets up the toolbar and then calls recyclerviewupdate, which sends the
 * request; the recycler, layout manager and adapter are all set up inside the Retrofit callback.
 */
package com.ralvidor.improve;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import com.ralvidor.improve.Models.Task;
import com.ralvidor.improve.Utilities.PrefUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingTasks extends AppCompatActivity {
    /**
     * Null until the response arrives, and stays null when the body is empty.
     */
    List<Task> tasks;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerAdapterPT recyclerAdapterPT;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate and setContentView sit inside the try as well, so any exception during
        // setup is only logged and the activity stays open.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_pendingtasks);

            Toolbar toolbar = findViewById(R.id.pendingtaskstoolbar);
            toolbar.setNavigationIcon(R.drawable.backicon);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                    finish();
                }
            });

            // Public, so calling it again re-fetches and rebuilds the list with a fresh adapter.
            recyclerviewupdate();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void recyclerviewupdate() {
        try {
            // The idno is passed as a String, unparsed, so a non-numeric value cannot throw here.
            String idno = PrefUtils.getAppIdno(getApplicationContext());

            API.getService().getTask(idno).enqueue(new Callback<List<Task>>() {
                @Override
                public void onResponse(Call<List<Task>> call, Response<List<Task>> response) {

                    // body() is null for a non-success HTTP response, so it is handled as a
                    // failure.
                    if (!response.isSuccessful()) {
                        onFailure(call, new Exception("HTTP " + response.code()));
                        return;
                    }
                    tasks = response.body();
                    // The view is looked up on every response and a new adapter replaces any
                    // earlier one.
                    recyclerView = findViewById(R.id.recyclerviewpt);
                    layoutManager = new LinearLayoutManager(PendingTasks.this);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerAdapterPT = new RecyclerAdapterPT(tasks, PendingTasks.this);
                    recyclerView.setAdapter(recyclerAdapterPT);

                    LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(PendingTasks.this, R.anim.layout_animation_fall_down);
                    recyclerView.setLayoutAnimation(animationController);

                    try {
                        // A positive size shows "N Pending Tasks" and zero shows "No Pending
                        // Tasks"; a null list throws and the catch shows the same zero message.
                        if (tasks.size() > 0)
                            Toast.makeText(getApplicationContext(), tasks.size() + " Pending Tasks", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getApplicationContext(), "No Pending Tasks", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "No Pending Tasks", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    // Logged for any successful HTTP response.
                    Log.d("tasks call: ", "success");

                }

                @Override
                public void onFailure(Call<List<Task>> call, Throwable t) {
                    // Reached on transport failures such as no connection or a timeout, and on
                    // error statuses.
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                    Log.d("tasks call: ", "failed");
                }
            });

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
