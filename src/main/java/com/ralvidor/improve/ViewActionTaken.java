/*
 * Shows one task (extra "serialdata") and the work logged against it: workdonesnewactiontaken
 * with the task's SRNO, over the whole date range the route takes (from 0 to 99999999, as
 * yyyyMMdd ints), listed by RAActionTaken.
 */
package com.ralvidor.improve;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvidor.improve.Models.Task;
import com.ralvidor.improve.Models.Workdone;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The task's fields are shown at once from the intent, while the work list fills in only when the
 * request returns.
 */
public class ViewActionTaken extends AppCompatActivity {

    Task task;
    List<Workdone> wdlist;
    private RecyclerView recyclerView;
    private RAActionTaken recyclerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewactiontaken);

        Toolbar toolbar = findViewById(R.id.vattoolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The intent must carry a Task under "serialdata"; the three text fields below read it
        // without a null check.
        task = (Task) getIntent().getSerializableExtra("serialdata");

        TextView taskname = findViewById(R.id.vattaskname);
        TextView taskdetails = findViewById(R.id.vattaskdetails);
        TextView taskstatus = findViewById(R.id.vattaskstatus);
        taskname.setText(task.getTASKNAME());
        taskdetails.setText(task.getTASKDETAILS());
        // Shows the readable status name, or the raw code when it is not one of the four known
        // codes.
        taskstatus.setText(statusname(task.getTASKSTATUS()));

        recyclerView = findViewById(R.id.vatrecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        API.getService().getWorkdoneactiontaken(0, 99999999, task.getSRNO()).enqueue(new Callback<List<Workdone>>() {
            @Override
            public void onResponse(Call<List<Workdone>> call, Response<List<Workdone>> response) {
                // Retrofit gives a null body for an unsuccessful HTTP reply, so an error reply and
                // an empty list both end in the same toast.
                wdlist = response.body();
                if (wdlist == null || wdlist.size() == 0) {
                    Toast.makeText(ViewActionTaken.this, "No action taken yet", Toast.LENGTH_SHORT).show();
                    return;
                }
                recyclerAdapter = new RAActionTaken(wdlist, ViewActionTaken.this);
                // The adapter is set only once data arrives; until then, and on error, the list
                // stays empty.
                recyclerView.setAdapter(recyclerAdapter);
            }

            @Override
            public void onFailure(Call<List<Workdone>> call, Throwable t) {
                // Reached when the request could not complete at all, such as a timeout or no
                // connection; the list stays empty.
                Toast.makeText(ViewActionTaken.this, "Network connection slow", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The task status codes: N new, P pending, R closure requested, C closed.
     */
    public String statusname(String status) {
        // Compares with the literal first, so a null status falls through all branches without
        // throwing.
        if ("N".equals(status))
            return "New";
        else if ("P".equals(status))
            return "Pending";
        else if ("R".equals(status))
            return "Closure requested";
        else if ("C".equals(status))
            return "Closed";
        // Unknown codes pass through as they are: "X" shows as "X", and null stays null.
        return status;
    }
}
