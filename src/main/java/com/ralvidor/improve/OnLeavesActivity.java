/*
 * Shows the leaves returned by the API's getonleaves call in a RecyclerView and toasts how many
 * there are. The user id is the stored idno parsed as an integer. The request is sent once
 * from onCreate, and the list, layout manager and adapter are built only inside the Retrofit
 * callback, which runs on the main thread.
 */
package com.ralvidor.improve;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import com.ralvidor.improve.Models.Leave;
import com.ralvidor.improve.Utilities.PrefUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnLeavesActivity extends AppCompatActivity {
    /**
     * Null until the response arrives, and stays null when the response carries no body.
     */
    List<Leave> leaves;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerAdapterOL recyclerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onleaves);

        Toolbar toolbar=findViewById(R.id.oltoolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        // A non-numeric stored idno throws NumberFormatException, which is not caught, so onCreate
        // fails before any request is sent.
        Integer idno = Integer.parseInt(PrefUtils.getAppIdno(this));

        API.getService().getonleaves(idno).enqueue(new Callback<List<Leave>>() {
            @Override
            public void onResponse(Call<List<Leave>> call, Response<List<Leave>> response) {
                // body() is null for a non-success HTTP response, which is reported as a failure.
                if (!response.isSuccessful()) {
                    Toast.makeText(OnLeavesActivity.this, "Network connection slow", Toast.LENGTH_SHORT).show();
                    return;
                }
                leaves = response.body();
                recyclerView = findViewById(R.id.olrecyclerview);
                layoutManager = new LinearLayoutManager(OnLeavesActivity.this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerAdapter = new RecyclerAdapterOL(leaves);
                recyclerView.setAdapter(recyclerAdapter);

                LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(OnLeavesActivity.this, R.anim.layout_animation_fall_down);
                recyclerView.setLayoutAnimation(animationController);
                try {
                    // More than one leave shows "N leaves today", exactly one shows the singular,
                    // and zero shows "No leaves today".
                    if(leaves.size()>1)
                        Toast.makeText(OnLeavesActivity.this,leaves.size()+" leaves today",Toast.LENGTH_SHORT).show();
                    else if(leaves.size()==1)
                        Toast.makeText(OnLeavesActivity.this,"1 leave today",Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(OnLeavesActivity.this,"No leaves today",Toast.LENGTH_SHORT).show();
                }catch (Exception e)
                {
                    Toast.makeText(OnLeavesActivity.this,"No leaves today",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Leave>> call, Throwable t) {

                // Runs only on transport failure such as no connection; HTTP error codes arrive in
                // onResponse, which shows the same message.
                Toast.makeText(OnLeavesActivity.this, "Network connection slow", Toast.LENGTH_SHORT).show();
            }
        });


    }
}
