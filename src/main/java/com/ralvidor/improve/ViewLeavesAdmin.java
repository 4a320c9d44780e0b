/*
 * Shows leaves for a chosen month, either as a summary for all employees or as the detailed list
 * for one employee. The viewer's stored category decides between admin and manager scope. onCreate
 * sets selectedDate to today, loads the viewer's users from the local database and calls init.
 * init branches on currentselection and makes one of three service calls, each of which replaces
 * the RecyclerView's adapter when it answers. Tapping an employee in the summary arrives through
 * onUserSelected, and back navigation returns from that employee to the summary.
 */
package com.ralvidor.improve;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvidor.improve.Models.Leave;
import com.ralvidor.improve.Models.Twdallemp;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewLeavesAdmin extends AppCompatActivity implements RecyclerAdapterVLA.RecyclerAdapterListner{
    List<Leave> leaves;
    /**
     * Summary rows for the all-employees view, after any filtering done in init.
     */
    List<Twdallemp> twdae;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Detail adapter for one employee. Whether the RecyclerView holds this instance is how back
     * handling tells the detail view from the summary.
     */
    private RecyclerAdapterVL recyclerAdapter;
    /**
     * Summary adapter; it reports taps back through onUserSelected.
     */
    private RecyclerAdapterVLA recyclerAdapter1;

    /**
     * Users from the local database, and also the table findUser searches to turn a selected name
     * into an id.
     */
    List<User> mUsers;
    List<String> userlist = new ArrayList<>();


    private TextView monthTextView;
    Calendar calendar = Calendar.getInstance();
    private String selectedDate;

    TextView tvempname;

    /**
     * Must match the literal that init compares against; any other value is treated as an employee
     * name.
     */
    String currentselection = "All Employees";
    String currentSelectionId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewleavesadmin);

        recyclerView = (RecyclerView)findViewById(R.id.viewleavesadminrecyclerview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.viewleavesadmintoolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the detail view this goes through onBackPressed, which returns to the
                // summary; otherwise the screen closes. Before any reply has attached an adapter,
                // both sides are null, and onBackPressed closes the screen.
                if(recyclerView.getAdapter() == recyclerAdapter){
                    onBackPressed();
                    Log.v("RecyclerAdapter","Recycleradaper ");
                }
                else {
                    Log.v("RecyclerAdapter","Recycleradaper 1");
                    finish();}
            }
        });

        monthTextView = (TextView) findViewById(R.id.monthtextview);
        tvempname = (TextView) findViewById(R.id.empnameviewleaves);

        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        // getMonth expects 1 to 12, so the 0-based Calendar month is shifted first.
        monthTextView.setText(getMonth(month+1)+" "+year);
        selectedDate = year+"-"+String.format("%02d", (month+1))+"-"+String.format("%02d",day);

        DatabaseHelper db = DatabaseHelper.getInstance(this);
        userlist.add("All Employees");

        // Category "1" reads the full user list, and any other category reads the manager's list.
        // Users of category "1" are then left out of userlist.
        if(PrefUtils.getAppcat(this).equals("1")){
            mUsers=db.getUserList();}
        else {mUsers = db.getUserListforManager();}
        for (User u : mUsers)
            if(!(u.getCATEGORY().equals("1")))
                userlist.add(u.getNAME());

        // Runs with currentselection still at its all-employees default, so the first load is
        // always the summary.
        init();

        monthTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Starting from the current date
                int year = calendar.get(Calendar.YEAR);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                //and show the date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(ViewLeavesAdmin.this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth){
                        monthTextView.setText(getMonth(monthOfYear+1)+" "+year);
                        // monthOfYear is 0-based, hence the +1 in both the label and the padded
                        // date. The hidden day field still supplies dayOfMonth.
                        selectedDate = year+"-"+String.format("%02d", (monthOfYear+1))+"-"+String.format("%02d",dayOfMonth);
                        // Reloads in the current mode, so an open employee detail view stays on
                        // that employee for the new month.
                        init();
                    }
                }, year, month, day){
                    @Override
                    protected void onCreate(Bundle savedInstanceState){
                        super.onCreate(savedInstanceState);
                        // hide the day field so only month and year can be picked
                        getDatePicker().findViewById(ViewLeavesAdmin.this.getResources().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
                    }
                };
                datePickerDialog.setTitle("Select Month");
                datePickerDialog.show();
            }
        });
    }
    public String getMonth(int month) {
        // Takes the full month name from the default locale and keeps its first three characters;
        // for example, 3 gives "Mar" in English. month must be 1 to 12, because 0 would index -1
        // and throw.
        return new DateFormatSymbols().getMonths()[month-1].substring(0,3);
    }
    public void init(){
        final String appCC = PrefUtils.getAppCC(this);
        // Summary mode clears the employee label; any other selection is a name to look up.
        if(currentselection.equals("All Employees")) {
            tvempname.setText("");
            // Admins query by the stored app CC and managers by their own id number, matching the
            // user lists chosen in onCreate.
            if(PrefUtils.getAppcat(this).equals("1")){
                Call<List<Twdallemp>> call1 = API.getService().getleavesforadmin(appCC, selectedDate);
                call1.enqueue(new Callback<List<Twdallemp>>() {
                    @Override
                    public void onResponse(Call<List<Twdallemp>> call, Response<List<Twdallemp>> response) {
                        if (!response.isSuccessful()) {
                            Toast.makeText(ViewLeavesAdmin.this, "Network connection slow", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        twdae = response.body();
                        // keep only entries whose WDTIME is not "0"
                        ArrayList<Twdallemp> temp = new ArrayList<Twdallemp>();
                        // The list is copied and then cleared, so the same twdae object ends up
                        // holding only the kept rows. For example, WDTIME values "0", "2", "0"
                        // leave one row. Only the admin path filters; the manager reply is used as
                        // is.
                        temp.addAll(twdae);
                        twdae.clear();
                        for(Twdallemp t:temp){
                            if(!(t.getWDTIME().equals("0")))
                                twdae.add(t);
                        }
                        try {
                            // The empty branch still attaches a new, empty adapter, so rows from a
                            // previous month or mode are cleared, and it skips the animation.
                            if (twdae.size() > 0) {
                                layoutManager = new LinearLayoutManager(ViewLeavesAdmin.this);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerAdapter1 = new RecyclerAdapterVLA(twdae, ViewLeavesAdmin.this);
                                recyclerView.setAdapter(recyclerAdapter1);
                                LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(ViewLeavesAdmin.this, R.anim.layout_animation_fall_down);
                                recyclerView.setLayoutAnimation(animation);
                            } else {
                                layoutManager = new LinearLayoutManager(ViewLeavesAdmin.this);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerAdapter1 = new RecyclerAdapterVLA(twdae, ViewLeavesAdmin.this);
                                recyclerView.setAdapter(recyclerAdapter1);
                                Toast.makeText(ViewLeavesAdmin.this, "No Leaves found!", Toast.LENGTH_SHORT).show();
                            }
                        }catch (Resources.NotFoundException e){
                            Toast.makeText(ViewLeavesAdmin.this, "No Leaves found!", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Twdallemp>> call, Throwable t) {
                        // On failure the user is told, and the current list is kept.
                        Log.d("Leaves call admin", "failed");
                        Toast.makeText(ViewLeavesAdmin.this, "Network connection slow", Toast.LENGTH_SHORT).show();
                    }
                });

            }else {
                final String appIdno = PrefUtils.getAppIdno(this);
                Call<List<Twdallemp>> call = API.getService().getleavesformg(appIdno, selectedDate);
                call.enqueue(new Callback<List<Twdallemp>>() {
                    @Override
                    public void onResponse(Call<List<Twdallemp>> call, Response<List<Twdallemp>> response) {
                        if (!response.isSuccessful()) {
                            Toast.makeText(ViewLeavesAdmin.this, "Network connection slow", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Unlike the admin reply, rows with WDTIME "0" are kept here.
                        twdae = response.body();
                        try {
                            if (twdae.size() > 0) {
                                layoutManager = new LinearLayoutManager(ViewLeavesAdmin.this);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerAdapter1 = new RecyclerAdapterVLA(twdae, ViewLeavesAdmin.this);
                                recyclerView.setAdapter(recyclerAdapter1);
                                LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(ViewLeavesAdmin.this, R.anim.layout_animation_fall_down);
                                recyclerView.setLayoutAnimation(animation);
                            } else {
                                layoutManager = new LinearLayoutManager(ViewLeavesAdmin.this);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerAdapter1 = new RecyclerAdapterVLA(twdae, ViewLeavesAdmin.this);
                                recyclerView.setAdapter(recyclerAdapter1);
                                Toast.makeText(ViewLeavesAdmin.this, "No Leaves found!", Toast.LENGTH_SHORT).show();
                            }
                        }catch (Resources.NotFoundException e){
                            Toast.makeText(ViewLeavesAdmin.this, "No Leaves found!", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Twdallemp>> call, Throwable t) {
                        Log.d("Leaves call admin", "failed");
                        Toast.makeText(ViewLeavesAdmin.this, "Network connection slow", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }else {
            // Looks up the id by display name; if no user matches, the id is null and the call
            // fails.
            currentSelectionId = findUser(currentselection,mUsers);
            Call<List<Leave>> call = API.getService().getLeavesbyIdbyDate(currentSelectionId, selectedDate);
            call.enqueue(new Callback<List<Leave>>() {
                @Override
                public void onResponse(Call<List<Leave>> call, Response<List<Leave>> response) {
                    if (!response.isSuccessful()) {
                        Toast.makeText(ViewLeavesAdmin.this, "Network connection slow", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    leaves = response.body();
                    // Both branches attach a RecyclerAdapterVL, so back navigation treats the
                    // screen as the detail view even when the list is empty.
                    if (leaves.size() > 0) {
                        tvempname.setText(currentselection);
                        layoutManager = new LinearLayoutManager(ViewLeavesAdmin.this);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerAdapter = new RecyclerAdapterVL(leaves, ViewLeavesAdmin.this);
                        recyclerView.setAdapter(recyclerAdapter);
                        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(ViewLeavesAdmin.this, R.anim.layout_animation_fall_down);
                        recyclerView.setLayoutAnimation(animation);
                    } else {
                        tvempname.setText(currentselection);
                        layoutManager = new LinearLayoutManager(ViewLeavesAdmin.this);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerAdapter = new RecyclerAdapterVL(leaves, ViewLeavesAdmin.this);
                        recyclerView.setAdapter(recyclerAdapter);
                        Toast.makeText(ViewLeavesAdmin.this, "No Leaves found!", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<List<Leave>> call, Throwable t) {
                    Log.d("singleviewleavesadmin", "failed");
                    Toast.makeText(ViewLeavesAdmin.this, "Network connection slow", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Returns the id of the first user whose name equals the given one exactly, or null if none
     * does. With duplicate names, the earlier user in the list wins.
     */
    public String findUser(String name,List<User> mUser){
        for(User u : mUser){if(u.getNAME().equals(name))return u.getID().toString();}
        return null;
    }
    @Override
    public void onBackPressed() {
        // In the detail view, resetting to the summary and reloading swaps in the summary adapter
        // once the reply arrives, so a later back press closes the screen.
        if(recyclerAdapter != null && recyclerView.getAdapter() == recyclerAdapter){
            tvempname.setText("");
            currentselection="All Employees";
            init();
        }
        else super.onBackPressed();
    }
    @Override
    public void onUserSelected(String name) {
        // Called from the summary adapter with the tapped name; init then loads that employee's
        // leaves for the same selectedDate.
        currentselection = name; init();
    }
}
