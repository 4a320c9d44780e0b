/*
 * Lists every user in the local database except those whose CATEGORY is "1", in a vertical
 * RecyclerView fed by RecyclerAdapterAT. Back opens MainActivityAdmin instead of the usual close.
 */
package com.ralvidor.improve;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class AssignTaskActivity extends AppCompatActivity{


    private RecyclerAdapterAT recyclerAdapterAT;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    List<User> mUsers;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Any exception is only printed and leaves the screen without its list; a user without a
        // CATEGORY is listed.
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_assigntaskactivity);
            mUsers= DatabaseHelper.getInstance(this).getUserList();
            List<User> users=new ArrayList<>();
            for(User u:mUsers)
            {
                // Comparing from the literal side means a user whose CATEGORY is null is still
                // listed.
                if(!("1".equals(u.getCATEGORY())))
                    users.add(u);
            }
            layoutManager = new LinearLayoutManager(this);
            recyclerView = findViewById(R.id.atrecyclerview);
            recyclerView.setLayoutManager(layoutManager);
            recyclerAdapterAT = new RecyclerAdapterAT(users, AssignTaskActivity.this);
            recyclerView.setAdapter(recyclerAdapterAT);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(),MainActivityAdmin.class));
    }
}
