/*
 * Shows a dashboard tab with totals for pending tasks, closure requests and people on leave, plus
 * a stacked bar chart and three pie charts built from AdminDashboard rows. onCreateView binds the
 * views, labels today's date, configures the bar chart, then calls initview, which always reads
 * its rows from DatabaseHelper rather than from a response. Picking a date calls the admin or the
 * manager endpoint, depending on the stored category. Each successful response is written to the
 * database and then initview runs again. Three tappable sections open other screens with a fade
 * animation.
 */
package com.ralvidor.improve.UserTabFragments;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvidor.improve.ClosureRequestsActivity;
import com.ralvidor.improve.Models.AdminDashboard;
import com.ralvidor.improve.OnLeavesActivity;
import com.ralvidor.improve.R;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.ViewPendingTasksAdmin;
import com.ralvidor.improve.database.DatabaseHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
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
import retrofit2.Callback;
import retrofit2.Response;

public class OneFragment extends Fragment {
    LinearLayout llcr,llol;
    LinearLayout llpt;
    View mView;
    private TextView tvseldate;
    private TextView tvnofpt;
    private TextView tvnofleaves;
    private TextView tvnofcr;
    private LinearLayout llseldate;
    private PieChartView pieChartView,pieChartViewDaily,pieChartViewMonthly;
    /**
     * Rows after initview has parsed their comma-separated hour strings into lists; cleared and
     * refilled on every initview call.
     */
    public List<AdminDashboard> ad = new ArrayList<>();
    /**
     * Raw rows, overwritten first by a network response and then by the database reload in
     * initview.
     */
    public List<AdminDashboard> adm = new ArrayList<>();

    DatabaseHelper database=DatabaseHelper.getInstance(getContext());
    /**
     * Scratch array reused for each split in initview.
     */
    String[] arrOfStr;
    private Calendar calendar;
    private String dates;
    private BarChart chart;
    /**
     * Set in onAttach and used for the Toasts in the Retrofit callbacks.
     */
    private FragmentActivity myContext;

    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host activity to be a FragmentActivity; any other host throws
        // ClassCastException here.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Any exception while binding is only printed, so listeners that come after the failing
        // step are never attached.
        try {
            mView = inflater.inflate(R.layout.fragment_one, container, false);
            tvnofpt=mView.findViewById(R.id.nofptadmin);
            tvnofleaves=mView.findViewById(R.id.nofleavesadmin);
            pieChartViewDaily =  mView.findViewById(R.id.chart1admin);
            pieChartView =  mView.findViewById(R.id.chartadmin);
            pieChartViewMonthly =  mView.findViewById(R.id.chart2admin);
            chart =  mView.findViewById(R.id.barchart1admin);
            tvseldate=mView.findViewById(R.id.tvseldatead);
            llseldate=mView.findViewById(R.id.llseldatead);
            tvnofcr=mView.findViewById(R.id.nofcradmin);
            llpt=mView.findViewById(R.id.llptvs);
            llcr=mView.findViewById(R.id.llcrvs);
            llol=mView.findViewById(R.id.llonleave);
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            // Uses the same yyyy-MM-dd shape as the picker's own label, so the text looks alike
            // before and after a selection.
            dates= format1.format(cal.getTime());
            tvseldate.setText(dates);
            // Holds the last picked date and seeds the picker, starting at today.
            calendar = Calendar.getInstance();
            // initbarchart must run first, because initview later overrides the left-axis maximum
            // it sets.
            initbarchart();
            initview();

            llseldate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    new DatePickerDialog(getContext(),new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                            // The picker's month is zero-based, and Calendar expects the same, so
                            // it is stored unchanged.
                            calendar.set(Calendar.YEAR, i);
                            calendar.set(Calendar.MONTH, i1);
                            calendar.set(Calendar.DATE, i2);

                            // Adds 1 to the month and pads both fields to two digits, so month
                            // index 2 and day 5 become "03" and "05".
                            String dt=i+"-"+String.format("%02d", (i1+1))+"-"+ String.format("%02d", i2);

                            tvseldate.setText(dt);

                            String mid=PrefUtils.getAppIdno(getContext());



                            // Category "1" selects the admin endpoint; any other value selects the
                            // manager endpoint with the same id and date, and both handle the
                            // result the same way.
                            if (PrefUtils.getAppcat(getContext()).equals("1")) {

                                Call<List<AdminDashboard>> call= AdminTabAPI.getService().getAdminDashboardbydate(mid, dt);
                                call.enqueue(new Callback<List<AdminDashboard>>() {
                                    @Override
                                    public void onResponse(Call<List<AdminDashboard>> call, Response<List<AdminDashboard>> response) {
                                        // A non-2xx response only shows a toast and leaves the
                                        // previous charts in place.
                                        if (!response.isSuccessful()) {
                                            Toast.makeText(myContext, "No internet network", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        adm =response.body();


                                        // The rows are persisted first, because initview reloads
                                        // adm from the database instead of using the response
                                        // directly.
                                        database.addAdminDashboard(adm);

                                        initview();

                                    }

                                    @Override
                                    public void onFailure(Call<List<AdminDashboard>> call, Throwable t) {
                                        // Reached on network or conversion errors; the display is
                                        // not changed.
                                        Toast.makeText(myContext, "No internet network", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {

                                Call<List<AdminDashboard>> call= AdminTabAPI.getService().getManagerDashboardbydate(mid, dt);
                                call.enqueue(new Callback<List<AdminDashboard>>() {
                                    @Override
                                    public void onResponse(Call<List<AdminDashboard>> call, Response<List<AdminDashboard>> response) {
                                        if (!response.isSuccessful()) {
                                            Toast.makeText(myContext, "No internet network", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        adm =response.body();


                                        database.addAdminDashboard(adm);

                                        initview();

                                    }

                                    @Override
                                    public void onFailure(Call<List<AdminDashboard>> call, Throwable t) {
                                        Toast.makeText(myContext, "No internet network", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }
                    },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });

            // Each of the three sections starts its own activity with a fade-in/fade-out
            // transition.
            llpt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ViewPendingTasksAdmin.class);

                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getContext(), R.anim.fade_in, R.anim.fade_out);
                    getContext().startActivity(intent, options.toBundle());
                }
            });
            llcr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ClosureRequestsActivity.class);

                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getContext(), R.anim.fade_in, R.anim.fade_out);
                    getContext().startActivity(intent, options.toBundle());
                }
            });
            llol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), OnLeavesActivity.class);

                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getContext(), R.anim.fade_in, R.anim.fade_out);
                    getContext().startActivity(intent, options.toBundle());
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }



        return mView;
    }

    /**
     * Hides labels, axis lines and grid lines, the right axis and the x axis, so only the stacked
     * bars and the zero line remain. The left axis spans 0 to 7 until initview sets it from the
     * data.
     */
    public void initbarchart()
    {
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(true); // draw a zero line
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(7);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        chart.setMaxVisibleValueCount(1);
        chart.getDescription().setEnabled(false);
        chart.setMaxVisibleValueCount(1);
        XAxis xAxis = chart.getXAxis ();
        xAxis.setEnabled (false);
    }
    /**
     * Colours follow the stack order in initview: actual hours, not-done plus leave hours, then
     * holidays. The last two are half transparent.
     */
    private int[] colorClassArray = new int[] {0xff14AD28,0x80DB2D43, 0x80FFFF00};
    /**
     * Sums the counts and percentages over all rows, then averages the per-position hour lists
     * across rows into one stacked bar per position. It then renders three done/left pie charts
     * from the averaged daily, weekly and monthly percentages.
     */
    public void initview()
    {

        adm=database.getAdminDashboard();
        // Clearing first stops repeated calls from appending the same rows again.
        ad.clear();
        int totnoofpt=0,totnofcr=0,noofleaves=0;
        float ddhours=0,wdhours=0,mdhours=0;
        for (AdminDashboard dashboard:adm)
        {
            List<Float> dwd = new ArrayList<>();
            // The counts arrive as strings, so a non-numeric value throws NumberFormatException
            // out of initview.
            totnoofpt+=Integer.parseInt(dashboard.getPTNUMBER());
            totnofcr=totnofcr+Integer.parseInt(dashboard.getCRNUMBER());
            // Only rows with flag 1 add to the on-leave count.
            if (dashboard.getFlag()==1)
            {
                noofleaves++;
            }
            // The percentages are summed here and divided by the row count further down.
            ddhours=ddhours+Float.parseFloat(dashboard.getDWDPERCENT());
            wdhours=wdhours+Float.parseFloat(dashboard.getWWDPERCENT());
            mdhours=mdhours+Float.parseFloat(dashboard.getMWDPERCENT());
            // Splits a comma-separated string into floats, for example "2.5,3,0" into [2.5, 3.0,
            // 0.0]. The same is done for the not-done, holiday and leave strings.
            arrOfStr = dashboard.getWDHOURSSTR().split(",");
            for (String a : arrOfStr)
                dwd.add(Float.parseFloat(a));
            dashboard.setWDHOURS(dwd);
            List<Float> ndd = new ArrayList<>();
            arrOfStr = dashboard.getWNOTDONEHOURSSTR().split(",");
            for (String a : arrOfStr)
                ndd.add(Float.parseFloat(a));
            dashboard.setWNOTDONEHOURS(ndd);
            List<Float> dwh = new ArrayList<>();
            arrOfStr = dashboard.getWDHOLIDAYSTR().split(",");
            for (String a : arrOfStr)
                dwh.add(Float.parseFloat(a));
            dashboard.setWDHOLIDAY(dwh);
            List<Float> plh = new ArrayList<>();
            arrOfStr = dashboard.getPLEAVESSTR().split(",");
            for (String a : arrOfStr)
                plh.add(Float.parseFloat(a));
            dashboard.setPLEAVES(plh);
            ad.add(dashboard);
        }
        List<Float> adhours=new ArrayList<>();
        List<Float> ndhours=new ArrayList<>();
        List<Float> hdhours=new ArrayList<>();
        if (ad.size()>0)
        {
            // The first row's list length sets the number of bars, so every other row must have at
            // least that many entries at each position.
            for (int i=0;i<ad.get(0).getWDHOURS().size();i++)
            {
                Float adhours1=0f,ndhours1=0f,hdhours1=0f;
                for (int j=0;j<ad.size();j++)
                {
                    adhours1= adhours1+ ad.get(j).getWDHOURS().get(i);
                    // Leave hours are added to not-done hours, so both appear in the same stack
                    // segment.
                    ndhours1=ndhours1+ad.get(j).getWNOTDONEHOURS().get(i)+ad.get(j).getPLEAVES().get(i);
                    hdhours1=hdhours1+ ad.get(j).getWDHOLIDAY().get(i);
                }
                adhours.add(adhours1);
                ndhours.add(ndhours1);
                hdhours.add(hdhours1);
            }

            String adnofpt= String.valueOf(totnoofpt);
            String adnoofleaves= String.valueOf(noofleaves);
            String adnoofcr= String.valueOf(totnofcr);

            tvnofpt.setText(adnofpt);
            tvnofleaves.setText(adnoofleaves);
            tvnofcr.setText(adnoofcr);

            ArrayList<BarEntry> yvalues = new ArrayList<>();
            // Bar x positions start at 1. Each bar stacks three averages; for example, actual
            // hours of 4 and 6 at one position over two rows give 5.
            int j=1;
            int count=ad.size();
            for (int i=0;i<adhours.size();i++)
            {
                float avgad,avgnd,avghd;

                avgad=  adhours.get(i)/count;
                avgnd=ndhours.get(i)/count;
                avghd=hdhours.get(i)/count;

                float[] fd={avgad,avgnd,avghd};

                yvalues.add(new BarEntry(j++,fd ));
            }

            BarDataSet dataset=new BarDataSet(yvalues,"(Hrs/day)");
            dataset.setColors(colorClassArray);
            dataset.setStackLabels(new String[]{"Act Hrs","Exp Hrs","Holidays"});

            YAxis leftAxis = chart.getAxisLeft();
            // The y range is capped at the first row's expected daily hours.
            leftAxis.setAxisMaximum(Float.parseFloat(ad.get(0).getEXPDAILYHOURS()));
            BarData data=new BarData(dataset);
            chart.setData(data);
            chart.setPinchZoom(false);
            chart.invalidate();

            List pieData = new ArrayList();
            // Rounds the average percentage to two decimals by scaling by 100 and rounding. A sum
            // of 150.5 over two rows gives 7525, shown as 75.25; the remainder rounds to 2475,
            // shown as 24.75.
            int dailydone = Math.round((ddhours/ad.size())*100);

            float dailyleft=Math.round((100-(ddhours/ad.size()))*100);

            // A negative remainder means the average is above 100. In that case the done slice
            // takes the unrounded average and the remaining slice is 0.
            if( dailyleft >= 0 ) {
                pieData.add(new SliceValue(dailydone/100f,0xff14AD28).setLabel(String.valueOf(dailydone/100f)+"%"));
                pieData.add(new SliceValue(dailyleft/100f, 0xffDB2D43).setLabel(String.valueOf(dailyleft/100)+"%"));
            } else {
                pieData.add(new SliceValue(ddhours/ad.size(), 0xff14AD28).setLabel(String.valueOf(dailydone/100f)+"%"));
                pieData.add(new SliceValue(0f, 0xffDB2D43).setLabel("0%"));

            }


            PieChartData pieChartDataDaily = new PieChartData(pieData);
            pieChartDataDaily.setHasLabels(true).setValueLabelTextSize(14);

            pieChartViewDaily.setPieChartData(pieChartDataDaily);

            float weeklydone=Math.round((wdhours/ad.size())*100);

            // Clamps the remainder at 0 instead of branching, so an average above 100 leaves a
            // zero-sized red slice.
            float weeklyleft=Math.max(0, Math.round((100-(wdhours/ad.size()))*100));

            List pieData1 = new ArrayList();
            pieData1.add(new SliceValue(weeklydone/100f,0xff14AD28).setLabel(String.valueOf(weeklydone/100f)+"%"));
            pieData1.add(new SliceValue(weeklyleft/100f , 0xffDB2D43).setLabel(String.valueOf(weeklyleft/100f)+"%"));

            PieChartData pieChartData = new PieChartData(pieData1);
            pieChartData.setHasLabels(true).setValueLabelTextSize(14);

            pieChartView.setPieChartData(pieChartData);

            float monthlydone=Math.round((mdhours/ad.size())*100);

            // Already divided by 100 here, unlike monthlydone, which is divided where it is used.
            float monthlyleft=Math.max(0, Math.round((100-(mdhours/ad.size()))*100))/100f;

            List pieData2 = new ArrayList();

            pieData2.add(new SliceValue(monthlydone/100f,0xff14AD28).setLabel(monthlydone/100+"%"));
            pieData2.add(new SliceValue(monthlyleft , 0xffDB2D43).setLabel(monthlyleft+"%"));

            PieChartData pieChartDataM = new PieChartData(pieData2);
            pieChartDataM.setHasLabels(true).setValueLabelTextSize(14);

            pieChartViewMonthly.setPieChartData(pieChartDataM);



        }
        else
        {
            // With no rows, the counters show 0 and every chart gets empty data, so values from an
            // earlier date are cleared.
            tvnofpt.setText("0");
            tvnofleaves.setText("0");
            tvnofcr.setText("0");
            chart.setData(new BarData());
            chart.invalidate();
            pieChartViewDaily.setPieChartData(new PieChartData());
            pieChartView.setPieChartData(new PieChartData());
            pieChartViewMonthly.setPieChartData(new PieChartData());
        }
    }
}
