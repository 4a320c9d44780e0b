/*
 * Dashboard screen for the stored staff id. It loads the user's work summary and draws it as three
 * counts, weekly, daily and monthly pie charts and a stacked bar chart. It also refreshes local
 * database tables of users, work types and projects. onCreate finds the views, calls initbarchart
 * before initview so the chart axes are set before the first reply, and starts the background
 * syncs; picking a date repeats the same drawing for that day. Toolbar, drawer and tile taps open
 * other screens, and logout clears stored login values before starting the login screen. Each
 * network call is a Retrofit callback that writes straight into the views or the database.
 */
package com.ralvidor.improve;

import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ralvidor.improve.Models.Dashboard;
import com.ralvidor.improve.Models.Project;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the drawer's item listener itself, so onNavigationItemSelected handles every drawer
 * tap once setNavigationView registers this activity.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private TextView tvnofmsgs;
    private TextView tvnofpt;
    private PieChartView pieChartView;
    private PieChartView pieChartViewDaily;
    private PieChartView pieChartViewMonthly;
    private TextView tvnofrem;
    private BarChart chart;
    private Toolbar mToolbar;
    private TextView tvseldate;
    private DrawerLayout mDrawerLayout;
    /**
     * Staff id read from preferences in initview and sent with the dashboard request; the date
     * handler reads its own copy into a local of the same name.
     */
    private String id;
    /**
     * Last user list received in onCreate, replaced by the response body just before it is saved.
     */
    private List<User> users = new ArrayList<>();
    private TextView mTextView;
    /**
     * Shared by the date-picker listener and the dialog it opens: onDateSet writes the chosen day
     * back here, so the next dialog opens on the last chosen date instead of today.
     */
    private Calendar calendar;
    /**
     * Today's date as yyyy-MM-dd, set once in onCreate and shown in tvseldate until a date is
     * picked.
     */
    private String dates;
    private SwipeRefreshLayout srl;
    private LinearLayout llseldate, llpt, llm, llr;

    /**
     * One color per bar stack segment, matched by position to the stack labels Act Hrs, Exp Hrs,
     * Holidays and Leaves; the pie charts use their own literal green and red.
     */
    private int[] colorClassArray = new int[]{0xff14AD28, 0x80DB2D43, 0x80FFFF00, 0x800000FF};
    NavigationView navigationView;
    /**
     * Whether the two pending-task entries in the drawer are shown; it starts false, so the first
     * tap on the pending-tasks header shows them.
     */
    boolean pendingTasksExpanded = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every step below runs inside this one try: an exception at any point prints its trace
        // and skips the rest, so later listeners and requests are then never set up.
        try {
            super.onCreate(savedInstanceState);
            ButterKnife.bind(this);
            setContentView(R.layout.activity_main);

            mToolbar = findViewById(R.id.maintoolbar);
            mToolbar.setLogo(R.drawable.finalimprovlogo);
            setSupportActionBar(mToolbar);
            tvseldate = findViewById(R.id.tvseldateadm);
            llseldate = findViewById(R.id.llseldateadm);
            calendar = Calendar.getInstance();
            // The picked dates below are built by hand in this same yyyy-MM-dd form, so both
            // requests and the label see one format.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            dates = simpleDateFormat.format(calendar.getTime());
            tvseldate.setText(dates);
            calendar = Calendar.getInstance();
            // Runs after setSupportActionBar because the drawer toggle built there is bound to
            // mToolbar, which is only assigned above.
            setNavigationView();
            tvnofmsgs = findViewById(R.id.nofmessages);
            tvnofpt = findViewById(R.id.nofpt);
            pieChartView = findViewById(R.id.chart);
            pieChartViewDaily = findViewById(R.id.chart1);
            pieChartViewMonthly = findViewById(R.id.chart2);
            tvnofrem = findViewById(R.id.nofremm);
            llpt = findViewById(R.id.llpendingtask);
            llm = findViewById(R.id.llmessages);
            llr = findViewById(R.id.llreminders);
            chart = findViewById(R.id.barchart1);
            // initbarchart needs chart, found on the line above, and fixes the axis settings
            // before initview starts the request whose reply fills the chart.
            initbarchart();
            initview();
            // The user list for the stored cc is saved locally; an error reply only shows a toast
            // and leaves the saved rows alone.
            API.getService().getUser(PrefUtils.getAppCC(this)).enqueue(new retrofit2.Callback<List<User>>() {
                @Override
                public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                    if (!response.isSuccessful()) {
                        Toast.makeText(MainActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    DatabaseHelper db = DatabaseHelper.getInstance(MainActivity.this);
                    users = response.body();
                    db.addAllUsers(users);
                    db.close();
                }

                @Override
                public void onFailure(Call<List<User>> call, Throwable t) {
                    Toast.makeText(MainActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                }
            });
            // Users for the stored cc and staff id: a reply with a body is saved through
            // addusersAssingeefor, while a missing body, which is also what an error reply gives,
            // or a failed call deletes the saved rows, so the table keeps only rows from the last
            // reply that had a body.
            API.getService().getUsersAssigneefor(PrefUtils.getAppCC(this), PrefUtils.getAppIdno(this)).enqueue(new retrofit2.Callback<List<User>>() {
                @Override
                public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                    DatabaseHelper db = DatabaseHelper.getInstance(MainActivity.this);
                    List<User> usersassigneefor = new ArrayList<>();
                    if (response.body() != null) {
                        usersassigneefor = response.body();
                        db.addusersAssingeefor(usersassigneefor);
                    } else {
                        db.deleteusersAssingeefor();
                    }
                    db.close();

                }

                @Override
                public void onFailure(Call<List<User>> call, Throwable t) {
                    DatabaseHelper db = DatabaseHelper.getInstance(MainActivity.this);
                    db.deleteusersAssingeefor();
                    Toast.makeText(MainActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                }
            });
            // The cc and department id are read once here and shared by the four lookup requests
            // below.
            String cc = PrefUtils.getAppCC(this);
            String dept = PrefUtils.getAppDeptid(this);
            // Types for the department go to one table and types for the whole cc go to the ForRef
            // table; a failure in either call is silently ignored and leaves the stored rows
            // unchanged, as does an error reply.
            API.getService().getworkdonetypebydept(cc, dept).enqueue(new retrofit2.Callback<List<WorkdoneType>>() {
                @Override
                public void onResponse(Call<List<WorkdoneType>> call, Response<List<WorkdoneType>> response) {
                    if (!response.isSuccessful()) return;
                    DatabaseHelper db = DatabaseHelper.getInstance(MainActivity.this);
                    List<WorkdoneType> workdoneTypes = response.body();
                    db.addAllwdtype(workdoneTypes);
                    db.close();
                }

                @Override
                public void onFailure(Call<List<WorkdoneType>> call, Throwable t) {

                }
            });
            API.getService().getworkdonetypebycc(cc).enqueue(new retrofit2.Callback<List<WorkdoneType>>() {
                @Override
                public void onResponse(Call<List<WorkdoneType>> call, Response<List<WorkdoneType>> response) {
                    if (!response.isSuccessful()) return;
                    DatabaseHelper db = DatabaseHelper.getInstance(MainActivity.this);
                    List<WorkdoneType> workdoneTypes = response.body();
                    db.addAllwdtypeForRef(workdoneTypes);
                    db.close();
                }

                @Override
                public void onFailure(Call<List<WorkdoneType>> call, Throwable t) {

                }
            });


                // Projects follow the same split: per-department rows via addAllProjects, per-cc
                // rows via addAllProjectsForRef. Failures and error replies are ignored.
                API.getService().getprojectbydept(cc, dept).enqueue(new retrofit2.Callback<List<Project>>() {
                    @Override
                    public void onResponse(Call<List<Project>> call, Response<List<Project>> response) {
                        if (!response.isSuccessful()) return;
                        DatabaseHelper db = DatabaseHelper.getInstance(MainActivity.this);
                        List<Project> projects = response.body();
                        db.addAllProjects(projects);
                        db.close();
                    }

                    @Override
                    public void onFailure(Call<List<Project>> call, Throwable t) {

                    }
                });

                API.getService().getprojectbycc(cc).enqueue(new retrofit2.Callback<List<Project>>() {
                    @Override
                    public void onResponse(Call<List<Project>> call, Response<List<Project>> response) {
                        if (!response.isSuccessful()) return;
                        DatabaseHelper db = DatabaseHelper.getInstance(MainActivity.this);
                        List<Project> projects = response.body();
                        db.addAllProjectsForRef(projects);
                        db.close();
                    }

                    @Override
                    public void onFailure(Call<List<Project>> call, Throwable t) {

                    }
                });
            // Each of the three dashboard tiles opens its screen with the same fade-in and
            // fade-out custom animation.
            llpt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, PendingTasks.class);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.fade_in, R.anim.fade_out);
                    startActivity(intent, options.toBundle());
                }
            });
            llm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the chat package's MainActivity, not this class.
                    Intent intent = new Intent(MainActivity.this, com.ralvidor.improve.chat.MainActivity.class);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.fade_in, R.anim.fade_out);
                    startActivity(intent, options.toBundle());
                }
            });
            llr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, ReminderActivity.class);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.fade_in, R.anim.fade_out);
                    startActivity(intent, options.toBundle());
                }
            });
            // Reset to now after the earlier uses, so the first dialog opens on today.
            calendar = Calendar.getInstance();
            llseldate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int i, int months, int day) {
                            // Writing the picked day back into the shared calendar makes the
                            // dialog reopen on it next time.
                            calendar.set(Calendar.YEAR, i);
                            calendar.set(Calendar.MONTH, months);
                            calendar.set(Calendar.DAY_OF_MONTH, day);
                            // DatePicker months are zero-based, so one is added, and month and day
                            // are zero-padded to match yyyy-MM-dd: a month index of 0 and day 7
                            // give the tail -01-07.
                            String date = "" + i + "-" + String.format("%02d", months + 1) + "-" + String.format("%02d", day);
                            tvseldate.setText(date);
                            // A local that shadows the id field, read fresh from preferences on
                            // every pick.
                            String id = PrefUtils.getAppIdno(MainActivity.this);
                            // This fetches the dashboard for the picked date and redraws every
                            // count, pie and bar with the same rules as initview. Only a non-null
                            // body changes the screen; a failed call leaves the previous figures
                            // in place and tells the user.
                            API.getService().Dashboardinfobydate(id, date).enqueue(new retrofit2.Callback<Dashboard>() {
                                @Override
                                public void onResponse(Call<Dashboard> call, Response<Dashboard> response) {
                                    Dashboard dashboard = response.body();
                                    if (dashboard != null) {
                                        tvnofpt.setText(dashboard.getPTNUMBER());
                                        tvnofmsgs.setText(dashboard.getMESSAGESTODAY());
                                        tvnofrem.setText(dashboard.getREMNUMBER());
                                        List<SliceValue> values = new ArrayList<>();
                                        float offset = Math.max(0, Math.round(100f - Float.parseFloat(dashboard.getWWDPERCENT())));
                                        String offsetlabel = "(" + dashboard.getEWEEKWDH() + "hrs) " + offset + "%";
                                        SliceValue sliceValue = new SliceValue(Float.parseFloat(dashboard.getWWDPERCENT()), 0xff14AD28);
                                        sliceValue.setLabel("(" + dashboard.getAWEEKWDH() + "hrs) " + dashboard.getWWDPERCENT() + "%");
                                        values.add(sliceValue);

                                        SliceValue sliceValue1 = new SliceValue(Math.max(0f, 100f - Float.parseFloat(dashboard.getWWDPERCENT())), 0xffDB2D43);
                                        sliceValue1.setLabel(offsetlabel);
                                        values.add(sliceValue1);


                                        PieChartData pieChartData = new PieChartData(values);
                                        pieChartData.setHasLabels(true).setValueLabelTextSize(10);
                                        pieChartView.setPieChartData(pieChartData);

                                        List<SliceValue> values1 = new ArrayList<>();
                                        // Kept in hundredths as in initview, so the label keeps
                                        // two decimals and a negative result selects the
                                        // zero-slice branch.
                                        float offsetdaily = Math.round((100f - Float.parseFloat(dashboard.getDWDPERCENT())) * 100f);

                                        if (offsetdaily >= 0) {
                                            String offsetdailylabel = String.valueOf(offsetdaily / 100);
                                            SliceValue sliceValue2 = new SliceValue(Float.parseFloat(dashboard.getDWDPERCENT()), 0xff14AD28);
                                            sliceValue2.setLabel("(" + dashboard.getWDTODAYHOURS() + "hrs) " + dashboard.getDWDPERCENT() + "%");
                                            values1.add(sliceValue2);

                                            SliceValue sliceValue3 = new SliceValue(100f - Float.parseFloat(dashboard.getDWDPERCENT()), 0xffDB2D43);
                                            sliceValue3.setLabel("(" + dashboard.getEXPDAILYHOURS() + "hrs)" + offsetdailylabel + "%");
                                            values1.add(sliceValue3);
                                        } else {
                                            SliceValue sliceValue2 = new SliceValue(Float.parseFloat(dashboard.getDWDPERCENT()), 0xff14AD28);
                                            sliceValue2.setLabel("(" + dashboard.getWDTODAYHOURS() + "hrs)" + dashboard.getDWDPERCENT() + "%");
                                            values1.add(sliceValue2);

                                            SliceValue sliceValue3 = new SliceValue(0f, 0xffDB2D43);
                                            sliceValue3.setLabel("(" + dashboard.getEXPDAILYHOURS() + "hrs)0%");
                                            values1.add(sliceValue3);
                                        }
                                        PieChartData pieChartDatadaily = new PieChartData(values1);
                                        pieChartDatadaily.setHasLabels(true).setValueLabelTextSize(10);
                                        pieChartViewDaily.setPieChartData(pieChartDatadaily);

                                        List<SliceValue> values2 = new ArrayList<>();
                                        // Same rounding as the weekly chart: MWDPERCENT "40.2"
                                        // gives 59.8, rounded to 60, and the float cast makes the
                                        // label "60.0%". As in the daily chart, a percentage
                                        // above 100 leaves the remaining slice at 0.
                                        String offsetmonthlylabel = (float) Math.max(0, Math.round(100f - Float.parseFloat(dashboard.getMWDPERCENT()))) + "%";
                                        SliceValue sliceValue4 = new SliceValue(Float.parseFloat(dashboard.getMWDPERCENT()), 0xff14AD28);
                                        sliceValue4.setLabel("(" + dashboard.getAMONTHWDH() + "hrs)" + dashboard.getMWDPERCENT() + "%");
                                        values2.add(sliceValue4);

                                        SliceValue sliceValue5 = new SliceValue(Math.max(0f, 100f - Float.parseFloat(dashboard.getMWDPERCENT())), 0xffDB2D43);
                                        sliceValue5.setLabel("(" + dashboard.getEMONTHWDH() + "hrs)" + offsetmonthlylabel);
                                        values2.add(sliceValue5);
                                        PieChartData pieChartDatamonth = new PieChartData(values2);
                                        pieChartDatamonth.setHasLabels(true).setValueLabelTextSize(10);
                                        pieChartViewMonthly.setPieChartData(pieChartDatamonth);

                                        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

                                        for (int i = 0; i < dashboard.getWDHOURS().size(); i++) {
                                            float val1 = dashboard.getWDHOURS().get(i);
                                            float val2 = dashboard.getWNOTDONEHOURS().get(i);
                                            float val3 = dashboard.getWDHOLIDAY().get(i);
                                            float val4 = dashboard.getPLEAVES().get(i);
                                            yVals.add(new BarEntry(i + 1, new float[]{val1, val2, val3, val4}));
                                        }
                                        BarDataSet set = new BarDataSet(yVals, "(Hrs/day)");
                                        set.setColors(colorClassArray);
                                        set.setStackLabels(new String[]{"Act Hrs", "Exp Hrs", "Holidays", "Leaves"});
                                        // Each reply sets the axis maximum again, so the scale
                                        // follows the expected daily hours for that date.
                                        chart.getAxisLeft().setAxisMaximum(Float.parseFloat(dashboard.getEXPDAILYHOURS()));
                                        BarData data = new BarData(set);
                                        chart.setData(data);
                                        chart.invalidate();

                                    } else {
                                        // Unlike initview, a missing body here, which includes an
                                        // error reply, also shows this toast.
                                        Toast.makeText(MainActivity.this, "No internet network", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Dashboard> call, Throwable t) {
                                    Toast.makeText(MainActivity.this, "No internet network", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    };

                    // The dialog is built on every tap from the shared calendar's current year,
                    // month and day.
                    DatePickerDialog dialog = new DatePickerDialog(MainActivity.this, ondate, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                }
            });
        } catch (Exception e) {
            // Only the trace is printed; the activity stays open with whatever was set up before
            // the exception.
            e.printStackTrace();
        }
    }

    /**
     * Sets the fixed look of the bar chart: a left axis showing only its zero line, no right axis,
     * no x axis, no description and no pinch zoom.
     */
    public void initbarchart() {
        YAxis left = chart.getAxisLeft();
        left.setDrawLabels(false);
        left.setDrawAxisLine(false);
        left.setDrawGridLines(false);
        left.setDrawZeroLine(true);

        // The 0 to 7 range holds only until data arrives; each dashboard reply replaces the
        // maximum with the expected daily hours.
        left.setAxisMinimum(0);
        left.setAxisMaximum(7);
        chart.getAxisRight().setEnabled(false);
        // A maximum visible value count of 0 keeps MPAndroidChart from drawing value text on the
        // bars.
        chart.setMaxVisibleValueCount(0);
        chart.getDescription().setEnabled(false);
        chart.getXAxis().setEnabled(false);
        chart.setPinchZoom(false);
        chart.getXAxis().setLabelCount(7, true);
        chart.setDrawValueAboveBar(false);
        chart.getXAxis().setGranularity(1f);
    }

    /**
     * Loads the dashboard for the stored staff id with no date and redraws three counts, three
     * pies and the bar chart. A missing body, including an error reply, changes nothing and shows
     * no message; only a failed call shows a toast. Every percentage and the expected daily hours
     * must parse as floats, or Float.parseFloat throws inside the callback.
     */
    public void initview() {
        id = PrefUtils.getAppIdno(this);
        API.getService().Dashboardinfo(id).enqueue(new retrofit2.Callback<Dashboard>() {
            @Override
            public void onResponse(Call<Dashboard> call, Response<Dashboard> response) {
                Dashboard dashboard = response.body();
                if (dashboard != null) {
                    tvnofpt.setText(dashboard.getPTNUMBER());
                    tvnofmsgs.setText(dashboard.getMESSAGESTODAY());
                    tvnofrem.setText(dashboard.getREMNUMBER());
                    List<SliceValue> values = new ArrayList<>();
                    // The red slice's label uses a whole-number remainder clamped at 0: WWDPERCENT
                    // "72.6" gives 27.4, rounded to the int 27, stored as a float and printed
                    // "27.0%", while the slice value below stays unrounded at 27.4.
                    float offset = Math.max(0, Math.round(100f - Float.parseFloat(dashboard.getWWDPERCENT())));
                    String offsetlabel = "(" + dashboard.getEWEEKWDH() + "hrs) " + offset + "%";
                    // The green slice takes the raw percentage, and its label repeats the server
                    // string as sent, with the server's own decimals.
                    SliceValue sliceValue = new SliceValue(Float.parseFloat(dashboard.getWWDPERCENT()), 0xff14AD28);
                    sliceValue.setLabel("(" + dashboard.getAWEEKWDH() + "hrs) " + dashboard.getWWDPERCENT() + "%");
                    values.add(sliceValue);

                    // Clamping at 0 keeps the remaining slice from going negative when more than
                    // 100 percent was done; the green slice then fills the whole pie.
                    SliceValue sliceValue1 = new SliceValue(Math.max(0f, 100f - Float.parseFloat(dashboard.getWWDPERCENT())), 0xffDB2D43);
                    sliceValue1.setLabel(offsetlabel);
                    values.add(sliceValue1);


                    PieChartData pieChartData = new PieChartData(values);
                    pieChartData.setHasLabels(true).setValueLabelTextSize(10);
                    pieChartView.setPieChartData(pieChartData);

                    List<SliceValue> values1 = new ArrayList<>();
                    // The remainder is kept in hundredths so the label can show two decimals:
                    // DWDPERCENT "62.25" gives 37.75 times 100, which is 3775, and 3775 / 100
                    // prints "37.75". A negative result means more than the expected hours were
                    // done.
                    float offsetdaily = Math.round((100f - Float.parseFloat(dashboard.getDWDPERCENT())) * 100f);

                    if (offsetdaily >= 0) {
                        String offsetdailylabel = String.valueOf(offsetdaily / 100);
                        SliceValue sliceValue2 = new SliceValue(Float.parseFloat(dashboard.getDWDPERCENT()), 0xff14AD28);
                        sliceValue2.setLabel("(" + dashboard.getWDTODAYHOURS() + "hrs) " + dashboard.getDWDPERCENT() + "%");
                        values1.add(sliceValue2);

                        // Unlike the weekly chart, neither this slice value nor its label is
                        // rounded to a whole number.
                        SliceValue sliceValue3 = new SliceValue(100f - Float.parseFloat(dashboard.getDWDPERCENT()), 0xffDB2D43);
                        sliceValue3.setLabel("(" + dashboard.getEXPDAILYHOURS() + "hrs)" + offsetdailylabel + "%");
                        values1.add(sliceValue3);
                    } else {
                        // Over 100 percent: the red slice is forced to 0 and labelled 0%, so the
                        // pie never gets a negative slice.
                        SliceValue sliceValue2 = new SliceValue(Float.parseFloat(dashboard.getDWDPERCENT()), 0xff14AD28);
                        sliceValue2.setLabel("(" + dashboard.getWDTODAYHOURS() + "hrs)" + dashboard.getDWDPERCENT() + "%");
                        values1.add(sliceValue2);

                        SliceValue sliceValue3 = new SliceValue(0f, 0xffDB2D43);
                        sliceValue3.setLabel("(" + dashboard.getEXPDAILYHOURS() + "hrs)0%");
                        values1.add(sliceValue3);
                    }
                    PieChartData pieChartDatadaily = new PieChartData(values1);
                    pieChartDatadaily.setHasLabels(true).setValueLabelTextSize(10);
                    pieChartViewDaily.setPieChartData(pieChartDatadaily);

                    List<SliceValue> values2 = new ArrayList<>();
                    // Rounded and clamped like the weekly label: a value over 100 gives "0.0%",
                    // and the slice below is clamped at 0 too.
                    String offsetmonthlylabel = (float) Math.max(0, Math.round(100f - Float.parseFloat(dashboard.getMWDPERCENT()))) + "%";
                    SliceValue sliceValue4 = new SliceValue(Float.parseFloat(dashboard.getMWDPERCENT()), 0xff14AD28);
                    sliceValue4.setLabel("(" + dashboard.getAMONTHWDH() + "hrs)" + dashboard.getMWDPERCENT() + "%");
                    values2.add(sliceValue4);

                    SliceValue sliceValue5 = new SliceValue(Math.max(0f, 100f - Float.parseFloat(dashboard.getMWDPERCENT())), 0xffDB2D43);
                    sliceValue5.setLabel("(" + dashboard.getEMONTHWDH() + "hrs)" + offsetmonthlylabel);
                    values2.add(sliceValue5);
                    PieChartData pieChartDatamonth = new PieChartData(values2);
                    pieChartDatamonth.setHasLabels(true).setValueLabelTextSize(10);
                    pieChartViewMonthly.setPieChartData(pieChartDatamonth);

                    ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

                    // One stacked bar per entry of WDHOURS, at x positions starting from 1;
                    // WNOTDONEHOURS, WDHOLIDAY and PLEAVES must each have at least as many
                    // entries, and an empty WDHOURS leaves the chart with no bars.
                    for (int i = 0; i < dashboard.getWDHOURS().size(); i++) {
                        float val1 = dashboard.getWDHOURS().get(i);
                        float val2 = dashboard.getWNOTDONEHOURS().get(i);
                        float val3 = dashboard.getWDHOLIDAY().get(i);
                        float val4 = dashboard.getPLEAVES().get(i);
                        // The four values stack in the order of colorClassArray and of the stack
                        // labels set below, so the three arrays must keep the same order.
                        yVals.add(new BarEntry(i + 1, new float[]{val1, val2, val3, val4}));
                    }
                    BarDataSet set = new BarDataSet(yVals, "(Hrs/day)");
                    set.setColors(colorClassArray);
                    set.setStackLabels(new String[]{"Act Hrs", "Exp Hrs", "Holidays", "Leaves"});
                    // Replaces the fixed maximum of 7 from initbarchart with the expected daily
                    // hours from this reply.
                    chart.getAxisLeft().setAxisMaximum(Float.parseFloat(dashboard.getEXPDAILYHOURS()));
                    BarData data = new BarData(set);
                    chart.setData(data);
                    // invalidate makes the chart redraw with the data set just given.
                    chart.invalidate();

                }
            }

            @Override
            public void onFailure(Call<Dashboard> call, Throwable t) {
                Toast.makeText(MainActivity.this, "No internet network", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true even when inflating fails, so the menu is still shown, with no items in that
     * case.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.toolbar_item_user, menu);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * After its action each item falls through to the superclass result; this method never returns
     * true itself.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int menuid = item.getItemId();
            // Logout clears five stored values, finishes every activity in the task and starts the
            // login screen, then shows the toast.
            if (menuid == R.id.toolbaritemlogout) {
                PrefUtils.setAppUsername(this, null);
                PrefUtils.setAppPassword(this, null);
                PrefUtils.setAppCC(this, null);
                PrefUtils.setAppIdno(this, null);
                PrefUtils.setApprpmg(this, null);
                // finishAffinity runs before LoginActivity starts, so the new login screen is not
                // finished along with the others.
                finishAffinity();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                Toast.makeText(MainActivity.this, "Logged Out", Toast.LENGTH_SHORT).show();
            } else if (menuid == R.id.toolbaritemmessage) {
                Intent intent = new Intent(this, com.ralvidor.improve.chat.MainActivity.class);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out);
                startActivity(intent, options.toBundle());
            } else if (menuid == R.id.toolbaritempt) {
                Intent intent = new Intent(MainActivity.this, PendingTasks.class);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.fade_in, R.anim.fade_out);
                startActivity(intent, options.toBundle());
            } else if (menuid == R.id.toolbaritemAbout) {
                Intent intent = new Intent(this, About.class);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out);
                startActivity(intent, options.toBundle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wires the drawer: the header title shows the stored username, add-projects is hidden when
     * the MF preference is the string "false", and a toggle is bound to mToolbar. Because all of
     * it is inside one try, a null MF value throws on equals and the toggle is then never added.
     */
    private void setNavigationView() {
        try {
            navigationView = findViewById(R.id.navigation);
            // Index 0 is the first header view of the navigation layout.
            View headerView = ((NavigationView) findViewById(R.id.navigation)).getHeaderView(0);
            mDrawerLayout = findViewById(R.id.drawer);
            navigationView.setNavigationItemSelectedListener(this);
            mTextView = (TextView) headerView.findViewById(R.id.navheadertitle);
            String username = PrefUtils.getAppUsername(this);
            Log.d("Mainactiv username:", String.valueOf(username));
            if (username != null) {
                mTextView.setText(username);
            }
            if (PrefUtils.getAppMF(this).equals("false")) {
                hideItem();
            }
            // The toggle adds status-bar handling: on each settling step it refreshes the options
            // menu, and when the drawer is not yet open on Lollipop or later it makes the status
            // bar transparent so the drawer can draw behind it.
            ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close) {
                @Override
                public void onDrawerStateChanged(int newState) {
                    if (newState == android.support.v4.widget.DrawerLayout.STATE_SETTLING) {
                        if (!mDrawerLayout.isDrawerOpen(Gravity.START) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Window window = getWindow();
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
                        }
                        invalidateOptionsMenu();
                    }
                }
            };
            mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
            // syncState matches the toolbar's drawer icon to whether the drawer is open or closed
            // right now.
            actionBarDrawerToggle.syncState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for every item, so the tapped entry is shown as selected; most entries close
     * the drawer first and then start their screen.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.menudashboard:
                    closedrawer();
                    // Finishing and starting a fresh copy reruns onCreate, which repeats every
                    // sync and dashboard request.
                    finish();
                    Intent intents = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intents);
                    break;
                // Clears six stored values, including the login id, finishes the task and starts
                // the login screen without a toast.
                case R.id.menulogout:
                    PrefUtils.setAppUsername(this, null);
                    PrefUtils.setAppPassword(this, null);
                    PrefUtils.setAppLoginid(this, null);
                    PrefUtils.setAppCC(this, null);
                    PrefUtils.setAppIdno(this, null);
                    PrefUtils.setApprpmg(this, null);
                    finishAffinity();
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    break;

                case R.id.menu_leave:
                    closedrawer();
                    Intent intent1 = new Intent(getApplicationContext(), ViewLeavesActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.menu_addprojects:
                    closedrawer();
                    Intent intent2 = new Intent(getApplicationContext(), AddProjectActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.menu_assigntask:
                    closedrawer();
                    Intent intent3 = new Intent(getApplicationContext(), AssignTaskManager.class);
                    startActivity(intent3);
                    break;
                case R.id.menu_infocenter:
                    closedrawer();
                    Intent intent4 = new Intent(getApplicationContext(), InfoCenterActivity.class);
                    startActivity(intent4);
                    break;

                case R.id.menu_reminders:
                    closedrawer();
                    Intent intent5 = new Intent(getApplicationContext(), ReminderActivity.class);
                    startActivity(intent5);
                    break;
                case R.id.menuchangepwd:
                    closedrawer();
                    Intent intent6 = new Intent(getApplicationContext(), ChangePassword.class);
                    startActivity(intent6);
                    break;
                case R.id.closurereq:
                    closedrawer();
                    Intent intent7 = new Intent(getApplicationContext(), ClosureRequestsActivity.class);
                    startActivity(intent7);
                    break;
                case R.id.menubymept:
                    closedrawer();
                    Intent intent8 = new Intent(getApplicationContext(), PTAssignedByMe.class);
                    startActivity(intent8);
                    break;
                case R.id.messagingemp:
                    closedrawer();
                    Intent intent9 = new Intent(this, com.ralvidor.improve.chat.MainActivity.class);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out);
                    startActivity(intent9, options.toBundle());
                    break;
                // The pending-tasks header only expands or collapses its two sub-entries and
                // leaves the drawer open.
                case R.id.pendingtasks:
                    hideorshowItem();
                    break;
                case R.id.menumypendingtask:
                    closedrawer();
                    Intent intent10 = new Intent(getApplicationContext(), PendingTasks.class);
                    startActivity(intent10);
                    break;
                case R.id.workdoneemployee:
                    closedrawer();
                    startActivity(new Intent(this, WDetailsUser.class));
                    // Applies the same fade to this transition that the other entries get through
                    // ActivityOptions.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Closes the start-side drawer, the one the toggle and onBackPressed check.
     */
    private void closedrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Back first closes an open drawer; otherwise finishAffinity closes this activity and those
     * below it in the task, so back does not return to earlier screens.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            closedrawer();
        } else {
            finishAffinity();
            finish();
        }
    }

    /**
     * Hides the add-projects entry; setNavigationView calls this when the MF preference is
     * "false", and nothing in this class shows it again.
     */
    private void hideItem() {
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.menu_addprojects).setVisible(false);
    }

    /**
     * Toggles the two pending-task sub-entries together and swaps the header's arrow, down when
     * collapsed and up when expanded.
     */
    private void hideorshowItem() {
        Menu nav_Menu = navigationView.getMenu();
        if (pendingTasksExpanded) {
            nav_Menu.findItem(R.id.menumypendingtask).setVisible(false);
            nav_Menu.findItem(R.id.menubymept).setVisible(false);
            MenuItem menuItem = nav_Menu.findItem(R.id.pendingtasks);
            menuItem.setIcon(R.drawable.ic_arrow_drop_down_black_24dp);
        }else {
            nav_Menu.findItem(R.id.menumypendingtask).setVisible(true);
            nav_Menu.findItem(R.id.menubymept).setVisible(true);
            MenuItem menuItem = nav_Menu.findItem(R.id.pendingtasks);
            menuItem.setIcon(R.drawable.ic_arrow_drop_up_black_24dp);
        }
        // The flag flips last, so the branch above reads the state from before this tap.
        pendingTasksExpanded = !pendingTasksExpanded;
    }
}
