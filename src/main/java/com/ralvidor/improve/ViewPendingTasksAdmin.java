/*
 * Lets an administrator or manager see who has pending tasks and then open one person's pending
 * task list. The overview comes from the locally stored admin dashboard, keeps only rows whose
 * pending count is not the string "0", and is shown with RecyclerAdapterPTAAE. When the signed-in
 * category is not "1", the manager's dashboard is first fetched and stored, then shown. Picking a
 * row calls onPTASelected, which fetches that user's tasks and swaps in RecyclerAdapterPTA. The
 * adapter the RecyclerView holds is the screen's state: back from the task list rebuilds the
 * overview, and back from the overview leaves.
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
import android.widget.TextView;
import android.widget.Toast;

import com.ralvidor.improve.Models.AdminDashboard;
import com.ralvidor.improve.Models.Task;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewPendingTasksAdmin extends AppCompatActivity implements RecyclerAdapterPTAAE.RecyclerAdapterListner {

    TextView tvname;
    /**
     * Users that names and ids are resolved against: the full local list for category "1", the
     * manager's list otherwise.
     */
    List<User> users=new ArrayList<>();
    List<Task> ptlist=new ArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerAdapterPTA recyclerAdapter;
    /**
     * Display names headed by "All Employees", filled in onCreate.
     */
    List<String> userlist= new ArrayList<>();
    private RecyclerAdapterPTAAE recyclerAdapter1;
    private RecyclerView.LayoutManager layoutManager;
    DatabaseHelper database;
    /**
     * Overview rows, rebuilt from the database by each init and handed to the overview adapter.
     */
    public List<AdminDashboard> ad= new ArrayList<>();
    public String currentselection="All Employees";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The catches cover only this synchronous setup; failures inside the callbacks happen
        // later and are not caught here.
        try{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpendingtasksadmin);
        recyclerView = (RecyclerView)findViewById(R.id.viewptadminrecyclerview);
        tvname = (TextView) findViewById(R.id.ptausername);
        database= DatabaseHelper.getInstance(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.viewptadmintoolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user's task list goes back to the overview, the overview closes the screen
                if(recyclerView.getAdapter()==recyclerAdapter){
                    onBackPressed();
                    Log.v("RecyclerAdapter","Recycleradaper ");
                }
                else{
                    Log.v("RecyclerAdapter","Recycleradaper 1");
                    finish();
                }
            }
        });
            users=database.getUserList();
            userlist.clear();
            userlist.add("All Employees");
        // Category "1" shows the dashboard already in the database at once, while any other
        // category fetches its own first. Users whose category is null or "1" are left out of the
        // name list.
        if(PrefUtils.getAppcat(ViewPendingTasksAdmin.this).equals("1")){
            for(User u: users){
                if(u.getCATEGORY()!=null){
                    if(!u.getCATEGORY().equals("1")){
                        userlist.add(u.getNAME());

                    }
                }
            }
            init();
        }
        else{
            users=database.getUserListforManager();
            for(User u: users){
                    userlist.add(u.getNAME());
            }

            // The overview is built once the response is written to the database, or from the
            // stored rows when the request fails or answers an error status.
            API.getService().DashboardforManager(PrefUtils.getAppIdno(ViewPendingTasksAdmin.this)).enqueue(new Callback<List<AdminDashboard>>() {
                @Override
                public void onResponse(Call<List<AdminDashboard>> call, Response<List<AdminDashboard>> response) {
                    if(!response.isSuccessful()){
                        onFailure(call, new Exception("HTTP "+response.code()));
                        return;
                    }
                    DatabaseHelper dbhelper;
                    dbhelper = DatabaseHelper.getInstance(ViewPendingTasksAdmin.this);
                    // Rows are stored before init because init reads the overview only from the
                    // database.
                    dbhelper.addAdminDashboard(response.body());
                    dbhelper.close();
                    init();
                }

                @Override
                public void onFailure(Call<List<AdminDashboard>> call, Throwable t) {
                    Toast.makeText(ViewPendingTasksAdmin.this, "Check your network connection", Toast.LENGTH_SHORT).show();
                    init();
                }
            });
        }

        } catch (NumberFormatException nfe){
            nfe.printStackTrace();
        }
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Linear search by display name; the first match wins when names repeat, and null comes back
     * when none matches.
     */
    public String findUserdb(String UserName, List<User> users) {
        for (User u : users) {
            if (u.getNAME().equals(UserName))
                return u.getID().toString();
        }
        return null;
    }
    /**
     * Looks a user up by numeric id, compared by value through equals, and returns that user's
     * name or null.
     */
    public String findUsername(Integer userid, List<User> users) {
        for (User u : users) {
            if (u.getID().equals(userid))
                return u.getNAME();
        }
        return null;
    }


    @Override
    public void onPTASelected(String username) {
        // userid is null when the picked name is not in users, and it is passed to the request as
        // is.
        String userid = findUserdb(username,users);
        String idno = PrefUtils.getAppIdno(this);
        API.getService().getptforadmin(idno, userid).enqueue(new Callback<List<Task>>() {
            @Override
            public void onResponse(Call<List<Task>> call, Response<List<Task>> response) {
                // An error status has no body; the overview stays as it is.
                if(!response.isSuccessful()){
                    onFailure(call, new Exception("HTTP "+response.code()));
                    return;
                }
                // The new list replaces the tasks of any earlier selection.
                ptlist=response.body();
                String username=null;

                try {
                    // The title comes from the first task's user id; an empty list shows an empty list.
                    username=findUsername(Integer.parseInt(ptlist.get(0).getUSERID()),users);
                    tvname.setText(username);
                } catch (NumberFormatException | IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
                layoutManager= new LinearLayoutManager(ViewPendingTasksAdmin.this);
                recyclerView.setLayoutManager(layoutManager);
                // The task adapter replaces the overview, and that is the condition onBackPressed
                // and the toolbar test for.
                recyclerAdapter= new RecyclerAdapterPTA(ViewPendingTasksAdmin.this,ptlist,users);
                recyclerView.setAdapter(recyclerAdapter);
                LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(ViewPendingTasksAdmin.this, R.anim.layout_animation_fall_down);
                recyclerView.setLayoutAnimation(layoutAnimationController);
            }

            @Override
            public void onFailure(Call<List<Task>> call, Throwable t) {
                Toast.makeText(ViewPendingTasksAdmin.this, "Check your network connection", Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    public void onBackPressed() {
        // While the task list is showing, back rebuilds the overview instead of leaving.
        if(recyclerView.getAdapter()==recyclerAdapter){
            init();
        }
        else{
            super.onBackPressed();
        }
    }

    public void init(){


        ad= database.getAdminDashboard();
        // The stored list is copied so that ad can be cleared and refilled while the copy is
        // iterated. With counts "0", "3" and "1", two rows remain.
        List<AdminDashboard> temp= new ArrayList<AdminDashboard>();
        temp.addAll(ad);
        ad.clear();
        // Only employees with pending tasks are listed
        for(AdminDashboard aCurrent : temp){
            if(aCurrent.getPTNUMBER().equals("0")){

            }else{
                ad.add(aCurrent);
            }
        }

        // The title is cleared because the overview belongs to no single user.
        tvname.setText("");
        layoutManager= new LinearLayoutManager(ViewPendingTasksAdmin.this);
        recyclerView.setLayoutManager(layoutManager);
        // This activity is passed as the listener, so the adapter's selections come back through
        // onPTASelected.
        recyclerAdapter1= new RecyclerAdapterPTAAE(ViewPendingTasksAdmin.this,ad,ViewPendingTasksAdmin.this);
        recyclerView.setAdapter(recyclerAdapter1);
        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(ViewPendingTasksAdmin.this, R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(layoutAnimationController);
    }

}
