/*
 * Builds a manager's home dashboard. onCreate binds the views, toolbar and navigation drawer, then
 * starts a batch of independent Retrofit calls whose callbacks copy work-done types, users,
 * projects, admin-dashboard rows and ratings into DatabaseHelper. Three pie charts and a stacked
 * bar chart show weekly, daily and monthly work percentages and hours per day. initview fills them
 * from the request sent without a date, and the date picker's callback refills them for a chosen
 * date. The calls run asynchronously in no fixed order, and no callback waits for another, so each
 * one stores only its own result. The toolbar menu and the drawer menu open other screens, and
 * both offer a logout that clears stored preferences and restarts at LoginActivity.
 */
package com.ralvidor.improve;

import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvidor.improve.Models.AdminDashboard;
import com.ralvidor.improve.Models.Dashboard;
import com.ralvidor.improve.Models.Project;
import com.ralvidor.improve.Models.RatingMaster;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.Models.WorkdoneType;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;
import com.ralvidor.improve.ui.ReminderActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own drawer item listener, registered in setNavigationView, so every drawer tap
 * arrives in onNavigationItemSelected.
 */
public class MainActivityManager extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * Assigned in setToolBar and handed to the drawer toggle, so it must be set before
     * setNavigationView runs or the toggle gets no toolbar.
     */
    private Toolbar mToolbar;
    /**
     * Assigned in setNavigationView; closedrawer, onBackPressed and the toggle's state callback
     * all read it, so they depend on that method having reached its assignment.
     */
    private android.support.v4.widget.DrawerLayout mDrawerLayout;
    /**
     * Header title in the drawer, set only when a stored username exists.
     */
    private TextView mTextView;
    /**
     * Counters for messages, pending tasks and reminders, plus the label that echoes the picked
     * date; both dashboard callbacks rewrite the counters.
     */
    private TextView tvnofmsgs,tvnofpt,tvnofrem,tvseldate;
    /**
     * Tappable rows for pending tasks, messages, reminders and the date selector.
     */
    private LinearLayout llpt,llm,llr,llseldate;
    /**
     * Weekly, daily and monthly pies in that order, filled from WWDPERCENT, DWDPERCENT and
     * MWDPERCENT respectively.
     */
    private PieChartView pieChartView,pieChartViewDaily,pieChartViewMonthly;
    /**
     * Stacked bar chart of hours per day; styled once in initbarchart, with its data replaced on
     * each dashboard response.
     */
    private BarChart chart;
    /**
     * id is set by initview from the stored id number; the date listener declares its own local id
     * and dates, so it leaves these fields as they are.
     */
    private String id,dates;
    /**
     * Replaced by the body of whichever of the getUser or getUserformg responses arrives last.
     */
    private List<User> users=new ArrayList<>();
    /**
     * Holds the last picked date so the dialog reopens on it; it starts at the time it is created
     * in onCreate.
     */
    private Calendar calendar;
    /**
     * Fetched once in onCreate and shared by the getUser and getUserformg callbacks, which both
     * write through it and then call close on it.
     */
    private DatabaseHelper database;
    /**
     * One ARGB color per stack segment, in the order actual, expected, holidays, leaves used by
     * every BarEntry; the first value equals the color of the done pie slices.
     */
    private int [] colorClassArray=new int[]{0xff14AD28,0x80DB2D43,0x80FFFF00,0x800000FF};
    /**
     * Set in onCreate before hideItem runs and read by hideItem and hideorshowItem;
     * setNavigationView looks the view up again into a local variable of the same name.
     */
    NavigationView navigationView;
    /**
     * False means the two pending-task sub-items count as hidden, so the first tap on the pending
     * tasks entry shows them.
     */
    boolean pendingTasksExpanded=false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_main_manager);

        database=DatabaseHelper.getInstance(MainActivityManager.this);
        navigationView = findViewById(R.id.navigationmanager);


        // Runs before setNavigationView because the drawer toggle built there takes mToolbar.
        setToolBar();
        setNavigationView();
        //check for manager access flag..if it is false hide the add projects item
        if (PrefUtils.getAppMF(MainActivityManager.this).equals("false")){
            // Only the exact string "false" hides the entry; any other stored value leaves it
            // visible.
            hideItem();
        }


        tvnofmsgs=findViewById(R.id.nofmessagesmg);
        tvnofpt=findViewById(R.id.nofptmg);
        pieChartView=findViewById(R.id.chartmg);
        pieChartViewDaily=findViewById(R.id.chart1mg);
        pieChartViewMonthly=findViewById(R.id.chart2mg);
        llpt=findViewById(R.id.llpendingtaskmg);
        llm=findViewById(R.id.llmessagesmg);
        llr=findViewById(R.id.llremindersmg);
        tvseldate=findViewById(R.id.tvseldateadmm);
        llseldate=findViewById(R.id.llseldateadmm);
        tvnofrem=findViewById(R.id.nofremmg);
        // cc and dept are read once and captured by the anonymous callbacks below, which is why
        // they are final.
        final String cc= PrefUtils.getAppCC(MainActivityManager.this);
        final String dept = PrefUtils.getAppDeptid(MainActivityManager.this);


        // Work-done types for this cc and department. An unsuccessful response is ignored and a
        // network failure is dropped silently, so the stored list stays as it was.
        API.getService().getworkdonetypebydept(cc, dept).enqueue(new Callback<List<WorkdoneType>>() {
            @Override
            public void onResponse(Call<List<WorkdoneType>> call, Response<List<WorkdoneType>> response) {
                if (!response.isSuccessful()) return;
                try {

                    DatabaseHelper database=DatabaseHelper.getInstance(MainActivityManager.this);
                    List<WorkdoneType> workdoneTypes = response.body();
                    // The list goes to addAllwdtype; any exception while storing is printed and
                    // swallowed, so a bad body does not end the activity.
                    database.addAllwdtype(workdoneTypes);
                    database.close();

                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<WorkdoneType>> call, Throwable t) {

            }
        });




        // Same fetch keyed by cc alone; its result goes to a separate method, addAllwdtypeForRef,
        // so the two lists are stored apart.
        API.getService().getworkdonetypebycc(cc).enqueue(new Callback<List<WorkdoneType>>() {
            @Override
            public void onResponse(Call<List<WorkdoneType>> call, Response<List<WorkdoneType>> response) {
                if (!response.isSuccessful()) return;
                try {

                    DatabaseHelper database=DatabaseHelper.getInstance(MainActivityManager.this);
                    List<WorkdoneType> workdoneTypes = response.body();
                    database.addAllwdtypeForRef(workdoneTypes);
                    database.close();

                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<WorkdoneType>> call, Throwable t) {

            }
        });



        //Store the users this manager can assign to..clear them when none are returned



        API.getService().getUsersAssigneefor(PrefUtils.getAppCC(MainActivityManager.this),PrefUtils.getAppIdno(MainActivityManager.this))
                .enqueue(new Callback<List<User>>() {
                    @Override
                    public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                        // No isSuccessful check here: Retrofit gives a null body for an
                        // unsuccessful response, and that lands in the delete branch below.
                        DatabaseHelper db=DatabaseHelper.getInstance(MainActivityManager.this);

                        // This new list is discarded at once by the next assignment.
                        List<User> users=new ArrayList<>();
                        users=  response.body();
                        if (users!=null){
                            db.addusersAssingeefor(users);
                        }else{
                            db.deleteusersAssingeefor();
                        }



                        db.close();

                    }

                    @Override
                    public void onFailure(Call<List<User>> call, Throwable t) {
                        // A network failure also clears the stored assignees, so a failed refresh
                        // leaves no old assignee list behind, and the user is told to check the
                        // connection.
                        DatabaseHelper db=DatabaseHelper.getInstance(MainActivityManager.this);
                        db.deleteusersAssingeefor();
                        Toast.makeText(MainActivityManager.this, "Check your internet connection", Toast.LENGTH_SHORT).show();


                    }
                });



        //Take project information
        API.getService().getprojectbydept(cc, dept).enqueue(new Callback<List<Project>>() {
            @Override
            public void onResponse(Call<List<Project>> call, Response<List<Project>> response) {
                if (!response.isSuccessful()) return;
                // Department-scoped projects go to addAllProjects; a failure is ignored and leaves
                // the stored projects unchanged.
                DatabaseHelper dbh=DatabaseHelper.getInstance(MainActivityManager.this);
                List<Project> projects=response.body();
                dbh.addAllProjects(projects);
                dbh.close();

            }

            @Override
            public void onFailure(Call<List<Project>> call, Throwable t) {

            }
        });



        //Take project information
        API.getService().getprojectbycc(cc).enqueue(new Callback<List<Project>>() {
            @Override
            public void onResponse(Call<List<Project>> call, Response<List<Project>> response) {
                if (!response.isSuccessful()) return;
                // Projects for the whole cc go to addAllProjectsForRef, mirroring the pair of
                // work-done type fetches above.
                DatabaseHelper dbh=DatabaseHelper.getInstance(MainActivityManager.this);
                List<Project> projects=response.body();
                dbh.addAllProjectsForRef(projects);
                dbh.close();

            }

            @Override
            public void onFailure(Call<List<Project>> call, Throwable t) {

            }
        });





        // chart must be bound before initbarchart styles it and before initview's response fills
        // it.
        chart=findViewById(R.id.barchart1mg);
        // Styling comes first so the axis settings are in place by the time data arrives.
        initbarchart();
        // initview only sends the request; the views are filled later in its callback.
        initview();


        //To intent to Pending Tasks activity
        llpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(MainActivityManager.this,PendingTasks.class);
                // All three rows open their screens with the same fade-in and fade-out animation,
                // passed in through the options bundle.
                ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivityManager.this, R.anim.fade_in, R.anim.fade_out);
                startActivity(intent, options.toBundle());
            }
        });



        //To intent to Chat Messages activity
        llm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(MainActivityManager.this, com.ralvidor.improve.chat.MainActivity.class);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivityManager.this, R.anim.fade_in, R.anim.fade_out);
                startActivity(intent, options.toBundle());
            }
        });



        //To intent to reminders activity
        llr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivityManager.this, ReminderActivity.class);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivityManager.this, R.anim.fade_in, R.anim.fade_out);
                startActivity(intent, options.toBundle());
            }
        });




        // Created once here, so each time the picker opens it starts from the previously chosen
        // date.
        calendar = Calendar.getInstance();
        llseldate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog opens on calendar's year, month and day, which are passed as the last
                // three arguments of this call.
                new DatePickerDialog(MainActivityManager.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Storing the pick keeps the next dialog on this date.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DATE, dayOfMonth);
                        // monthOfYear is zero-based, hence the +1; month index 2 and day 5 become
                        // "-03-05" after zero padding, giving a year-month-day string.
                        String dates = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);

                        tvseldate.setText(dates);


                       // This local id and the local dates above shadow the fields of the same
                       // names.
                       String id= PrefUtils.getAppIdno(MainActivityManager.this);

                        // Dashboard for the picked date. It fills the same widgets as initview,
                        // but these labels also carry hours.
                        API.getService().Dashboardinfobydate(id,dates).enqueue(new Callback<Dashboard>() {
                            @Override
                            public void onResponse(Call<Dashboard> call, Response<Dashboard> response) {
                                // A null body (a failed response) leaves the widgets showing
                                // whatever they had before and tells the user.
                                Dashboard dashboard=response.body();
                                if (dashboard!=null) {
                                    // Logs the expected monthly hours; getEMONTHWDH must not be
                                    // null here or toString throws.
                                    Log.d("Dash is",dashboard.getEMONTHWDH().toString());
                                    tvnofpt.setText(dashboard.getPTNUMBER());
                                    tvnofmsgs.setText(dashboard.getMESSAGESTODAY());
                                    tvnofrem.setText(dashboard.getREMNUMBER());
                                    List<SliceValue> sliceValues=new ArrayList<>();

                                    // Every percent string must parse as a float, or parseFloat
                                    // throws inside this callback.
                                    float total=Float.parseFloat(dashboard.getWWDPERCENT());
                                    // Math.round returns a whole number, which is clamped at 0 and
                                    // then widened to float: 62.5 done gives round(37.5) = 38 and
                                    // a label of "38.0%", while 120 done gives -20, clamped to 0.
                                    float exptotal=Math.max(0, Math.round(100-total));
                                    String exp="("+dashboard.getEWEEKWDH()+"hrs) "+exptotal+"%";
                                    // The done slice takes the parsed percentage as its value, and
                                    // its label puts the actual weekly hours first, for example
                                    // "(25hrs) 62.5%".
                                    sliceValues.add(new SliceValue(Float.parseFloat(dashboard.getWWDPERCENT()),0xff14AD28).setLabel("("+dashboard.getAWEEKWDH()+"hrs) "+dashboard.getWWDPERCENT()+"%"));
                                    // The remaining slice is clamped at 0, so a week over 100%
                                    // draws no negative slice.
                                    sliceValues.add(new SliceValue(Math.max(0, 100-Float.parseFloat(dashboard.getWWDPERCENT())), 0xffDB2D43).setLabel(exp));
                                    PieChartData pieChartData=new PieChartData(sliceValues);
                                    pieChartData.setHasLabels(true).setValueLabelTextSize(10);
                                    pieChartView.setPieChartData(pieChartData);

                                    List<SliceValue> sliceValues3=new ArrayList<>();

                                    // remaining daily percentage, kept to two decimals
                                    float totaldaily=Math.round((100-Float.parseFloat(dashboard.getDWDPERCENT()))*100);
                                    // Multiplying by 100 before rounding keeps two decimals:
                                    // 33.333 done gives 66.667 × 100 = 6666.7, rounded to 6667 and
                                    // shown as 66.67. A negative result means more than 100% done
                                    // and takes the else branch.
                                    if (totaldaily>=0) {
                                        String ed = String.valueOf(totaldaily/100);
                                        sliceValues3.add(new SliceValue(Float.parseFloat(dashboard.getDWDPERCENT()), 0xff14AD28).setLabel("("+dashboard.getWDTODAYHOURS()+"hrs) "+dashboard.getDWDPERCENT()+"%"));
                                        sliceValues3.add(new SliceValue(100-Float.parseFloat(dashboard.getDWDPERCENT()),0xffDB2D43).setLabel("("+dashboard.getEXPDAILYHOURS()+"hrs)"+ed+"%"));
                                    }else{
                                        // Over 100%: the done slice keeps its full value, and the
                                        // remaining slice is forced to 0 with a "0%" label.
                                        sliceValues3.add(new SliceValue(Float.parseFloat(dashboard.getDWDPERCENT()), 0xff14AD28).setLabel("("+dashboard.getWDTODAYHOURS()+"hrs)"+dashboard.getDWDPERCENT()+"%"));
                                        sliceValues3.add(new SliceValue(0, 0xffDB2D43).setLabel("("+dashboard.getEXPDAILYHOURS()+"hrs)0%"));
                                    }
                                    PieChartData pieChartData3=new PieChartData(sliceValues3);
                                    pieChartData3.setHasLabels(true).setValueLabelTextSize(10);
                                    pieChartViewDaily.setPieChartData(pieChartData3);


                                    List<SliceValue> sliceValues2=new ArrayList<>();

                                    // Same whole-number rounding and clamp as the weekly pie: 45.6
                                    // done gives 54 and a label of "54.0%".
                                    float totalm=Math.max(0, Math.round(100-Float.parseFloat(dashboard.getMWDPERCENT())));
                                    String em=totalm+"%";
                                    sliceValues2.add(new SliceValue(Float.parseFloat(dashboard.getMWDPERCENT()),0xff14AD28).setLabel("("+dashboard.getAMONTHWDH()+"hrs)"+dashboard.getMWDPERCENT()+"%"));
                                    // This label shows the expected monthly hours beside the
                                    // remaining percentage.
                                    sliceValues2.add(new SliceValue(Math.max(0, 100-Float.parseFloat(dashboard.getMWDPERCENT())),0xffDB2D43).setLabel("("+dashboard.getEMONTHWDH()+"hrs)"+em));
                                    PieChartData pieChartData2=new PieChartData(sliceValues2);
                                    pieChartData2.setHasLabels(true).setValueLabelTextSize(10);
                                    pieChartViewMonthly.setPieChartData(pieChartData2);







                                    ArrayList<BarEntry> yvalues=new ArrayList<BarEntry>();
                                    int day=0;
                                    // Each index of WDHOURS becomes one stacked bar;
                                    // WNOTDONEHOURS, WDHOLIDAY and PLEAVES are read at the same
                                    // index, so each must be at least as long.
                                    for (int i=0;i<dashboard.getWDHOURS().size();i++){
                                        float actual=dashboard.getWDHOURS().get(i);
                                        float expected=dashboard.getWNOTDONEHOURS().get(i);
                                        float holidays=dashboard.getWDHOLIDAY().get(i);
                                        float leaves=dashboard.getPLEAVES().get(i);
                                        // x positions start at 1, so seven entries become bars at
                                        // 1 through 7; the x axis is disabled, so these positions
                                        // carry no labels.
                                        day++;
                                        // The four stack values follow the order of
                                        // colorClassArray and of the stack labels set below.
                                        yvalues.add(new BarEntry(day,new float[]{actual,expected,holidays,leaves}));
                                    }

                                    BarDataSet barDataSet=new BarDataSet(yvalues,"(Hrs/day)");
                                    barDataSet.setColors(colorClassArray);
                                    barDataSet.setStackLabels(new String[]{"Act Hrs","Exp Hrs","Holidays","Leaves"});
                                    // The top of the left axis is the expected daily hours;
                                    // initbarchart pins the bottom at 0.
                                    float max=Float.parseFloat(dashboard.getEXPDAILYHOURS());
                                    chart.getAxisLeft().setAxisMaximum(max);

                                    BarData barData=new BarData(barDataSet);
                                    chart.setData(barData);
                                    // Forces a redraw with the new data set.
                                    chart.invalidate();
                                } else {
                                    // A null body keeps the widgets unchanged and only shows this
                                    // message.
                                    Toast.makeText(MainActivityManager.this, "No internet network", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<Dashboard> call, Throwable t) {
                                Toast.makeText(MainActivityManager.this, "No internet network", Toast.LENGTH_SHORT).show();
                            }
                        });






                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();

            }
        });


        // Reads the same preference as cc above.
        String cc2= PrefUtils.getAppCC(MainActivityManager.this);

        // Users for the cc. Only an unsuccessful response shows a toast; otherwise the body
        // replaces the users field and is written through the shared database field, which is then
        // closed.
        API.getService().getUser(cc2).enqueue(new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(MainActivityManager.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                    return;
                }
                users=response.body();
                database.addAllUsers(users);
                database.close();
            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {
                Toast.makeText(MainActivityManager.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });


        // Users for this manager's id number. There is no isSuccessful check, so a failed response
        // gives a null body, which only skips the write; close is called either way.
        API.getService().getUserformg(PrefUtils.getAppIdno(MainActivityManager.this)).enqueue(new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                users=response.body();
                if (users!=null) {

                    database.addusersforManager(users);

                }

                database.close();

            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {
                Toast.makeText(MainActivityManager.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });



        // Admin-dashboard rows for this manager's id, stored with addAdminDashboard; an
        // unsuccessful response or a failure only shows a toast.
        API.getService().DashboardforManager(PrefUtils.getAppIdno(MainActivityManager.this)).enqueue(new Callback<List<AdminDashboard>>() {
            @Override
            public void onResponse(Call<List<AdminDashboard>> call, Response<List<AdminDashboard>> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(MainActivityManager.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                    return;
                }
                DatabaseHelper db=DatabaseHelper.getInstance(MainActivityManager.this);
                List<AdminDashboard> adminDashboards = response.body();
                db.addAdminDashboard(adminDashboards);
                db.close();
            }

            @Override
            public void onFailure(Call<List<AdminDashboard>> call, Throwable t) {
                Toast.makeText(MainActivityManager.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });




        //To take ratings information and store it locally
        API.getService().getratings().enqueue(new Callback<List<RatingMaster>>() {
            @Override
            public void onResponse(Call<List<RatingMaster>> call, Response<List<RatingMaster>> response) {
                // Ratings are stored with the same early return and print-and-swallow handling
                // used for work-done types; a failure is ignored.
                if (!response.isSuccessful()) return;
                try {


                    DatabaseHelper dbh=DatabaseHelper.getInstance(MainActivityManager.this);
                    List<RatingMaster> ratingMasters=response.body();
                    dbh.addratings(ratingMasters);
                    dbh.close();
                }catch (Exception e) { e.printStackTrace();}

            }

            @Override
            public void onFailure(Call<List<RatingMaster>> call, Throwable t) {

            }
        });



    }







    /**
     * Requests the dashboard for the stored id number with no date and fills the same counters,
     * pies and bar chart as the date callback, but with percentage-only labels. A null body does
     * nothing here; only a network failure shows a toast. The percent strings must parse as
     * floats, and the bar lists must line up by index.
     */
    public void initview(){

        id= PrefUtils.getAppIdno(this);

        API.getService().Dashboardinfo(id).enqueue(new Callback<Dashboard>() {

            @Override
            public void onResponse(Call<Dashboard> call, Response<Dashboard> response) {
                Dashboard dashboard=response.body();
                if (dashboard!=null) {
                    tvnofpt.setText(dashboard.getPTNUMBER());
                    tvnofmsgs.setText(dashboard.getMESSAGESTODAY());
                    tvnofrem.setText(dashboard.getREMNUMBER());

                    List<SliceValue> sliceValues = new ArrayList<SliceValue>();


                    // Unlike the other pies this label is not rounded: 62.5 done gives "37.5%",
                    // and anything over 100 clamps to "0.0%".
                    String exp = Math.max(0, 100 - Float.parseFloat(dashboard.getWWDPERCENT())) + "%";
                    sliceValues.add(new SliceValue(Float.parseFloat(dashboard.getWWDPERCENT()), 0xff14AD28).setLabel(dashboard.getWWDPERCENT() + "%"));
                    sliceValues.add(new SliceValue(Math.max(0, 100 - Float.parseFloat(dashboard.getWWDPERCENT())), 0xffDB2D43).setLabel(exp));
                    PieChartData pieChartData = new PieChartData(sliceValues);
                    pieChartData.setHasLabels(true).setValueLabelTextSize(10);
                    pieChartView.setPieChartData(pieChartData);





                    List<SliceValue> sliceValues3=new ArrayList<>();

                    // remaining daily percentage, kept to two decimals
                    String ed = String.valueOf(Math.max(0, Math.round((100-Float.parseFloat(dashboard.getDWDPERCENT()))*100))/100f);
                    // Here the clamp happens before dividing by 100f, so 33.333 gives 6667 / 100f
                    // = 66.67, and a day over 100% yields 0.0 without a separate branch.
                    sliceValues3.add(new SliceValue(Float.parseFloat(dashboard.getDWDPERCENT()), 0xff14AD28).setLabel(dashboard.getDWDPERCENT()+"%"));
                    sliceValues3.add(new SliceValue(Math.max(0, 100-Float.parseFloat(dashboard.getDWDPERCENT())),0xffDB2D43).setLabel(ed+"%"));
                    PieChartData pieChartData3=new PieChartData(sliceValues3);
                    pieChartData3.setHasLabels(true).setValueLabelTextSize(10);
                    pieChartViewDaily.setPieChartData(pieChartData3);




                    List<SliceValue> sliceValues2 = new ArrayList<SliceValue>();


                    // The cast to float makes the label read like "54.0%", matching the format of
                    // the date-picker version.
                    String em = (float) Math.max(0, Math.round(100 - Float.parseFloat(dashboard.getMWDPERCENT()))) + "%";
                    sliceValues2.add(new SliceValue(Float.parseFloat(dashboard.getMWDPERCENT()), 0xff14AD28).setLabel(dashboard.getMWDPERCENT() + "%"));
                    sliceValues2.add(new SliceValue(Math.max(0, 100 - Float.parseFloat(dashboard.getMWDPERCENT())), 0xffDB2D43).setLabel(em));
                    PieChartData pieChartData2 = new PieChartData(sliceValues2);
                    pieChartData2.setHasLabels(true).setValueLabelTextSize(10);
                    pieChartViewMonthly.setPieChartData(pieChartData2);




                    ArrayList<BarEntry> yvalues=new ArrayList<BarEntry>();
                    int day=0;
                    // Same per-index reading as the date callback, with bars starting at x = 1.
                    for (int i=0;i<dashboard.getWDHOURS().size();i++){
                        float actual=dashboard.getWDHOURS().get(i);
                        float expected=dashboard.getWNOTDONEHOURS().get(i);
                        float holidays=dashboard.getWDHOLIDAY().get(i);
                        float leaves=dashboard.getPLEAVES().get(i);
                        day++;
                        yvalues.add(new BarEntry(day,new float[]{actual,expected,holidays,leaves}));
                    }

                    BarDataSet barDataSet=new BarDataSet(yvalues,"(Hrs/day)");
                    barDataSet.setStackLabels(new String[]{"Act Hrs","Exp Hrs","Holidays","Leaves"});
                    barDataSet.setColors(colorClassArray);
                    // The left axis maximum tracks the expected daily hours of this response.
                    float max=Float.parseFloat(dashboard.getEXPDAILYHOURS());
                    chart.getAxisLeft().setAxisMaximum(max);

                    BarData barData=new BarData(barDataSet);

                    chart.setData(barData);
                    chart.invalidate();
                }

            }

            @Override
            public void onFailure(Call<Dashboard> call, Throwable t) {
                Toast.makeText(MainActivityManager.this, "No internet network", Toast.LENGTH_SHORT).show();
            }
        });




    }

    /**
     * Styles the bar chart once. It hides the left axis's labels, line and grid but keeps its zero
     * line, pins the minimum at 0, and disables the right axis, the x axis and the description.
     * The axis maximum is left to the dashboard callbacks.
     */
    public  void  initbarchart(){
        YAxis left = chart.getAxisLeft();
        left.setDrawLabels(false);
        left.setDrawAxisLine(false);
        left.setDrawGridLines(false);
        left.setDrawZeroLine(true);
        left.setAxisMinimum(0);

        chart.getAxisRight().setEnabled(false);


        // Limits how many value labels the chart draws over the bars.
        chart.setMaxVisibleValueCount(1);
        chart.getDescription().setEnabled(false);
        chart.setMaxVisibleValueCount(1);
        chart.getXAxis().setEnabled(false);




    }





    /**
     * Sets the logo and installs the toolbar as the action bar, which is what lets
     * onCreateOptionsMenu place items on it.
     */
    private void setToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.maintoolbarmanager);
        mToolbar.setLogo(R.drawable.finalimprovlogo);
        this.setSupportActionBar(mToolbar);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu; returning true makes it shown.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar_item_user, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The try wraps every case, so a failed launch only prints a trace; every item then falls
        // through to the value super returns.
        try {

            // Handle item selection
            switch (item.getItemId()) {

                case R.id.toolbaritemlogout:
                    // Logout clears six stored values, dept id included; finishAffinity then
                    // closes this task's activities before LoginActivity starts.
                    PrefUtils.setAppUsername(MainActivityManager.this, null);
                    PrefUtils.setAppPassword(MainActivityManager.this, null);
                    PrefUtils.setAppCC(MainActivityManager.this, null);
                    PrefUtils.setAppIdno(MainActivityManager.this, null);
                    PrefUtils.setApprpmg(MainActivityManager.this,null);
                    PrefUtils.setAppDeptid(MainActivityManager.this, null);

                    finishAffinity();
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    Toast.makeText(this, "Logged Out", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.toolbaritemmessage:
                    // The remaining three items each open their screen with the fade animation.
                    Intent intent1 = new Intent(this, com.ralvidor.improve.chat.MainActivity.class);
                    ActivityOptions options1 = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out);
                    startActivity(intent1, options1.toBundle());
                    break;

                case R.id.toolbaritempt:
                    Intent intent2 = new Intent(this, PendingTasks.class);
                    ActivityOptions options2 = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out);
                    startActivity(intent2, options2.toBundle());
                    break;
                case R.id.toolbaritemAbout:
                    Intent intent = new Intent(this, About.class);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out);
                    startActivity(intent, options.toBundle());
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Builds the drawer: the header title from the stored username, this activity as the item
     * listener, and a toggle tied to mToolbar. Any exception is printed and swallowed.
     */
    private void setNavigationView() {

        try {

            NavigationView navigationView = (NavigationView) findViewById(R.id.navigationmanager);
            View headerview = navigationView.getHeaderView(0);
            mDrawerLayout = findViewById(R.id.drawermanager);
            navigationView.setNavigationItemSelectedListener(this);
            mTextView = headerview.findViewById(R.id.navheadertitle);
            String username = PrefUtils.getAppUsername(MainActivityManager.this);
            Log.d("Mainactiv username:", String.valueOf(username));
            if (username != null) {
                mTextView.setText(username);
            }
            // The string resources are passed as open, then close, in the order the constructor
            // expects.
            ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close) {

                @Override
                public void onDrawerStateChanged(int newState) {
                    // Acts only while the drawer is settling. If it is not open yet, so it is
                    // moving toward open, then on Lollipop or newer the window is allowed to draw
                    // the status bar background and the bar is made transparent.
                    if (newState == DrawerLayout.STATE_SETTLING) {
                        if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Window window = getWindow();
                                window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                window.setStatusBarColor(Color.TRANSPARENT);
                            }
                        }
                        // Runs on every settle, opening or closing, so the options menu is rebuilt
                        // each time.
                        invalidateOptionsMenu();
                    }
                }


            };
            mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
            // syncState, called after the listener is added, brings the toolbar's drawer indicator
            // in line with the drawer's current state.
            actionBarDrawerToggle.syncState();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true for every item, unknown ids included, so the tapped item is shown as selected;
     * each launch is wrapped so an exception only prints a trace.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        try {
            switch (menuItem.getItemId()) {
                case R.id.menupendingtasks:
                    closedrawer();
                    startActivity(new Intent(getApplicationContext(), ViewPendingTasksAdmin.class));
                    break;
                case R.id.menuviewmessages:
                    closedrawer();
                    startActivity(new Intent(getApplicationContext(), com.ralvidor.improve.chat.MainActivity.class));
                    break;
                case R.id.menudashboard:
                    closedrawer();
                    // The dashboard item finishes this activity and starts a new one, which
                    // re-runs every fetch in onCreate.
                    finish();
                    startActivity(new Intent(getApplicationContext(), MainActivityManager.class));
                    break;

                case R.id.menu_leavemg:
                    closedrawer();
                    startActivity(new Intent(getApplicationContext(), ViewLeavesActivity.class));
                    break;
                case R.id.menuclosurerequests:
                    closedrawer();
                    startActivity(new Intent(getApplicationContext(), ClosureRequestsActivity.class));
                    break;
                case R.id.menu_infocentermg:
                    closedrawer();
                    startActivity(new Intent(getApplicationContext(), InfoCenterActivity.class));
                    break;

                case R.id.menuchangepwd:
                    closedrawer();
                    startActivity(new Intent(getApplicationContext(), ChangePassword.class));
                    break;
                case R.id.menu_reminders:
                    closedrawer();
                    startActivity(new Intent(getApplicationContext(), ReminderActivity.class));
                    break;
                case R.id.menu_addprojects:
                    closedrawer();
                    startActivity(new Intent(getApplicationContext(), AddProjectActivity.class));
                    break;
                case R.id.menumanagerwdenter:
                    closedrawer();
                    startActivity(new Intent(MainActivityManager.this, WDetailsUser.class));
                    // This entry alone applies the fade transition after starting its screen.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;

                case R.id.managerwddetails:
                    closedrawer();
                    startActivity(new Intent(getApplicationContext(), ViewWorkdoneActivityAdmin.class));
                    break;

                case R.id.managerviewleaves:
                    closedrawer();
                    startActivity(new Intent(getApplicationContext(), ViewLeavesAdmin.class));
                    break;

                case R.id.managerviewstats:
                    closedrawer();
                    startActivity(new Intent(getApplicationContext(), ViewStatsManagerActivity.class));
                    break;

                case R.id.pendingtasks:
                     // The group header only toggles its two sub-items and leaves the drawer open.
                     hideorshowItem();
                    break;

                case R.id.menumypendingtask:
                    closedrawer();
                    startActivity(new Intent(getApplicationContext(), PendingTasks.class));
                    break;


                case R.id.menubymept:
                    closedrawer();
                    startActivity(new Intent(getApplicationContext(), PTAssignedByMe.class));
                    break;


                case R.id.menulogout:
                    // Drawer logout clears five stored values: username, password, cc, id number
                    // and the setApprpmg value. It then ends the task's activities and opens
                    // LoginActivity.
                    PrefUtils.setAppUsername(MainActivityManager.this, null);
                    PrefUtils.setAppPassword(MainActivityManager.this, null);
                    PrefUtils.setAppCC(MainActivityManager.this, null);
                    PrefUtils.setAppIdno(MainActivityManager.this, null);
                    PrefUtils.setApprpmg(MainActivityManager.this,null);
                    finishAffinity();
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    break;
                case R.id.menuassigntask:
                    closedrawer();
                    startActivity(new Intent(getApplicationContext(), AssignTaskManager.class));
                    break;

            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Closes the start-edge drawer; it relies on mDrawerLayout from setNavigationView.
     */
    private void closedrawer() {

        mDrawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise it ends every activity in the task's
        // affinity rather than returning to an earlier screen.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            closedrawer();
        } else {
            finishAffinity();
            finish();
        }
    }

    /**
     * Hides the add-projects entry; it needs navigationView, which onCreate assigns first.
     */
    private void hideItem(){
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.menu_addprojects).setVisible(false);
    }


    /**
     * When expanded, it hides both sub-items and shows the down arrow; when collapsed, it shows
     * them with the up arrow.
     */
    private void hideorshowItem(){
        Menu nav_Menu = navigationView.getMenu();

        if (pendingTasksExpanded){
            nav_Menu.findItem(R.id.menumypendingtask).setVisible(false);
            nav_Menu.findItem(R.id.menubymept).setVisible(false);
            nav_Menu.findItem(R.id.pendingtasks).setIcon(R.drawable.ic_arrow_drop_down_black_24dp);

        }else{
            nav_Menu.findItem(R.id.menumypendingtask).setVisible(true);
            nav_Menu.findItem(R.id.menubymept).setVisible(true);
            nav_Menu.findItem(R.id.pendingtasks).setIcon(R.drawable.ic_arrow_drop_up_black_24dp);
        }
        // The flag is flipped after the menu is updated, so it records the state just shown.
        pendingTasksExpanded=!pendingTasksExpanded;
    }





}
