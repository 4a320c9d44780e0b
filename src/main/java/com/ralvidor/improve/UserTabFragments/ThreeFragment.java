/*
 * Shows a per-employee dashboard: a spinner of employee names and, for the chosen name, a count,
 * three pie charts (weekly, daily and monthly done versus remaining percentage) and a stacked bar
 * chart of daily hours. onCreateView binds the views, styles the bar chart once in initbarchart,
 * then calls init. setUserVisibleHint calls init again each time the tab is shown once the view
 * exists. init fills the spinner from the user table, filtered by the stored category. It then
 * reloads the dashboard rows, parses their comma-separated hour strings into float lists, and
 * registers a listener that finds the chosen row with findUserdb and redraws every chart from it.
 */
package com.ralvidor.improve.UserTabFragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvidor.improve.Models.AdminDashboard;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.R;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class ThreeFragment extends Fragment {
    View mView;
    /**
     * Name last picked in the spinner; the selection listener sets it and then looks up its
     * dashboard row with it.
     */
    String currentselection;
    DatabaseHelper database = DatabaseHelper.getInstance(getContext());
    public List<User> users = new ArrayList<>();
    /**
     * Spinner entries. Each init clears this list, so index 0 always holds the "Select Employee"
     * placeholder and the names follow it.
     */
    List<String> userlist = new ArrayList<>();
    private FragmentActivity myContext;
    /**
     * Dashboard rows whose hour lists have been parsed; each init rebuilds it from adm, the raw
     * database result, and holds the same row objects.
     */
    public List<AdminDashboard> ad = new ArrayList<>();
    public List<AdminDashboard> adm = new ArrayList<>();
    private TextView tvnofpt;
    private PieChartView pieChartViewDaily, pieChartViewMonthly, pieChartView;
    private BarChart chart;
    private MaterialSpinner dropdown;

    // Stack colours: actual hours, expected hours, holidays, leaves
    private int[] colorClassArray = new int[]{
            0xff14AD28,
            0x80DB2D43,
            0x80FFFF00,
            0x800000FF
    };

    @Override
    public void onAttach(Activity activity) {
        // Keeps the host cast to FragmentActivity; a host of any other type throws
        // ClassCastException here.
        myContext =(FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView =  inflater.inflate(R.layout.fragment_three, container, false);
        tvnofpt = (TextView)mView.findViewById(R.id.nofptft);
        pieChartViewDaily = (PieChartView)mView.findViewById(R.id.chart1ft);
        pieChartView = (PieChartView)mView.findViewById(R.id.chartft);
        pieChartViewMonthly = (PieChartView)mView.findViewById(R.id.chart2ft);
        chart = (BarChart)mView.findViewById(R.id.barchart1ft);
        dropdown = (MaterialSpinner)mView.findViewById(R.id.spinner_f3_userlist);
        // The axes are styled before init registers the listener that puts data into the chart.
        initbarchart();
        init();
        return mView;
    }


    public void init() {

        // The full user list is read first; the branch for a category other than "1" replaces it
        // with the manager query's result.
        users = database.getUserList();
        userlist.clear();
        userlist.add("Select Employee");
        Log.v("CHECKPREF",PrefUtils.getAppIdno(getContext()));
        try
        {
            // With no stored category, only the placeholder is offered. Category "1" lists each
            // user whose own category is set and is not "1". Any other category lists every name
            // that the manager query returns.
            if(PrefUtils.iscatAvailable(getContext())) {
                if (PrefUtils.getAppcat(getContext()).equals("1")) {
                    for (User usr : users) {
                        if (usr.getCATEGORY() != null && !usr.getCATEGORY().equals("1")) {
                            userlist.add(usr.getNAME());
                        }
                    }
                }
                else {
                    users = database.getUserListforManager();
                        for (User usr : users) {
                            userlist.add(usr.getNAME());
                        }
                }
            }
        }
        catch (Exception e)
        {
            // A failure while building the names is only logged, so the spinner keeps whatever
            // entries were added before it.
            Log.e("ERROR:",e.getMessage()+" : "+e.getStackTrace().toString());
        }
        adm = database.getAdminDashboard();
        ad.clear();
        // Each row carries four comma-separated strings that become float lists, e.g. "8,7.5,0"
        // becomes [8.0, 7.5, 0.0]. This parsing is outside the try, so a non-numeric piece, or an
        // empty string (which splits into one empty piece), throws NumberFormatException out of
        // init.
        for(AdminDashboard adx : adm)
        {
            List<Float> wdh = new ArrayList<Float>();
            String [] wdhparts =adx.getWDHOURSSTR().split(",");
            for(String a : wdhparts)
            {

                wdh.add(Float.parseFloat(a));
            }
            // The lists are set on the row object itself, so the rows in adm carry them too.
            adx.setWDHOURS(wdh);

            List<Float> wndh = new ArrayList<Float>();
            String [] nwndh =adx.getWNOTDONEHOURSSTR().split(",");
            for(String a : nwndh)
            {

                wndh.add(Float.parseFloat(a));
            }

            adx.setWNOTDONEHOURS(wndh);

            List<Float> holiday = new ArrayList<Float>();
            String [] hd =adx.getWDHOLIDAYSTR().split(",");
            for(String a : hd)
            {

                holiday.add(Float.parseFloat(a));
            }

            adx.setWDHOLIDAY(holiday);

            List<Float> leaves = new ArrayList<Float>();
            String [] lvs =adx.getPLEAVESSTR().split(",");
            for(String a : lvs)
            {

                leaves.add(Float.parseFloat(a));
            }

            adx.setPLEAVES(leaves);
            ad.add(adx);
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_dropdown_item, userlist);
        dropdown.setSelectedIndex(0);
        dropdown.setAdapter(dataAdapter);
        // The listener reads the field ad when it runs, so a selection always uses the rows from
        // the latest init.
        dropdown.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                currentselection = item;



                // Picking the placeholder, or a name without a dashboard row, finds nothing and
                // leaves the count and charts as they were.
                if(!ad.isEmpty()) {
                    AdminDashboard userdb = findUserdb(currentselection, ad);
                    if(userdb != null) {
                        tvnofpt.setText(userdb.getPTNUMBER().toString());
                        List<SliceValue> values = new ArrayList<SliceValue>();
                        // The weekly pie splits 100% into the done percentage and the rounded
                        // remainder, 0 for a value over 100; a non-numeric WWDPERCENT throws
                        // here.
                        String notdonepecent = String.valueOf((float) Math.max(0, Math.round(100.0f - Float.parseFloat(userdb.getWWDPERCENT()))));
                        // With WWDPERCENT "62.5", the remainder 37.5 rounds to 38 and the float
                        // prints as "38.0", so the label reads "(<EWEEKWDH>hrs) 38.0%", while the
                        // red slice keeps the unrounded 37.5.
                        notdonepecent = "(" + userdb.getEWEEKWDH() + "hrs) " + notdonepecent +"%";

                        values.add(new SliceValue(Float.parseFloat(userdb.getWWDPERCENT()), 0xff14AD28).setLabel("(" + userdb.getAWEEKWDH() + "hrs) " + userdb.getWWDPERCENT()+"%"));
                        values.add(new SliceValue(Math.max(0f, 100.0f - Float.parseFloat(userdb.getWWDPERCENT())), 0xffDB2D43).setLabel(notdonepecent));

                        PieChartData data = new PieChartData(values);
                        data.setHasLabels(true).setValueLabelTextSize(10);
                        pieChartView.setPieChartData(data);

                        List<SliceValue> valuesdaily = new ArrayList<SliceValue>();
                        float notdp = Float.parseFloat(userdb.getDWDPERCENT());

                        // remaining daily percentage, rounded to two decimals
                        notdp = Math.round((100.0f - notdp)* 100);
                        // DWDPERCENT "62.5" gives notdp 3750 and a label of "37.5%". A value of
                        // "120" gives -2000, so the else branch draws a zero remainder labelled
                        // "0%".
                        if(notdp >= 0)
                        {
                            notdonepecent = String.valueOf(notdp / 100);
                            valuesdaily.add(new SliceValue(Float.parseFloat(userdb.getDWDPERCENT()), 0xff14AD28).setLabel("(" + userdb.getWDTODAYHOURS() + "hrs) " + userdb.getDWDPERCENT()+"%"));
                            valuesdaily.add(new SliceValue(100.0f - Float.parseFloat(userdb.getDWDPERCENT()), 0xffDB2D43).setLabel("(" + userdb.getEXPDAILYHOURS() + "hrs)" + notdonepecent+"%"));
                        }
                        else
                        {
                            valuesdaily.add(new SliceValue(Float.parseFloat(userdb.getDWDPERCENT()), 0xff14AD28).setLabel("(" + userdb.getWDTODAYHOURS() + "hrs)" + userdb.getDWDPERCENT()+"%"));
                            valuesdaily.add(new SliceValue(0, 0xffDB2D43).setLabel("(" + userdb.getEXPDAILYHOURS() + "hrs)0%" ));
                        }
                        PieChartData data1 = new PieChartData(valuesdaily);
                        data1.setHasLabels(true).setValueLabelTextSize(10);
                        pieChartViewDaily.setPieChartData(data1);

                        List<SliceValue> valuesmonthly = new ArrayList<SliceValue>();
                        // Unlike the daily chart, the monthly remainder is rounded to a whole
                        // number; it is clamped at zero as well.
                        String notdp1 = (float) Math.max(0, Math.round(100.0f - Float.parseFloat(userdb.getMWDPERCENT()))) + "%" ;
                        // For MWDPERCENT "110", both the remainder slice and its label are
                        // clamped, giving a zero slice labelled "0.0%".
                        valuesmonthly.add(new SliceValue(Float.parseFloat(userdb.getMWDPERCENT()), 0xff14AD28).setLabel("(" + userdb.getAMONTHWDH() + "hrs)" + userdb.getMWDPERCENT()+"%"));
                        valuesmonthly.add(new SliceValue(Math.max(0f, 100.0f - Float.parseFloat(userdb.getMWDPERCENT())), 0xffDB2D43).setLabel("(" + userdb.getEMONTHWDH() + "hrs)" + notdp1));


                        PieChartData data2 = new PieChartData(valuesmonthly);
                        data2.setHasLabels(true).setValueLabelTextSize(10);
                        pieChartViewMonthly.setPieChartData(data2);

                        BarDataSet set1;
                        ArrayList<BarEntry> values1 = new ArrayList<>();
                        // One stacked bar per day, with x starting at 1. The loop runs over
                        // WDHOURS, so the other three lists must be at least as long or get throws
                        // IndexOutOfBoundsException. The stack order matches colorClassArray and
                        // the stack labels.
                        for(int i =0 ; i < userdb.getWDHOURS().size(); i++ )
                        {
                            float val1 =  userdb.getWDHOURS().get(i);
                            float val2 = userdb.getWNOTDONEHOURS().get(i);
                            float val3 = userdb.getWDHOLIDAY().get(i);
                            float val4 = userdb.getPLEAVES().get(i);
                            values1.add(new BarEntry(i+1, new float[]{ val1, val2,val3 ,val4}));
                        }

                        set1 = new BarDataSet(values1, "(Hrs/day)");

                        set1.setColors(colorClassArray);
                        set1.setStackLabels(new String[]{"Act Hrs", "Exp Hrs", "Holidays", "Leaves"});
                        // The top of the left axis is the row's expected daily hours, e.g. "8"
                        // gives a 0 to 8 range with the minimum set in initbarchart. A non-numeric
                        // value throws here, after the pies have already been updated.
                        chart.getAxisLeft().setAxisMaximum( Float.parseFloat(userdb.getEXPDAILYHOURS()));


                        BarData barData = new BarData(set1);

                        chart.setData(barData);

                        // Redraws the chart with the data set just above.
                        chart.invalidate();
                    }
                }
            }
        });
    }
    /**
     * Scans the list in order and returns the first row whose name equals the argument exactly. It
     * returns null when no row matches, e.g. for the "Select Employee" placeholder.
     */
    public AdminDashboard findUserdb(String name, List<AdminDashboard> dashboards) {

        for (AdminDashboard dashboard : dashboards) {

            if (dashboard.getNAME().equals(name)) {
                return dashboard;
            }
        }
        return null;
    }
    /**
     * Styles the chart once per view. The left axis starts at 0 and draws only its zero line; the
     * right axis, the description and the x axis are hidden; value labels are placed above the
     * bars.
     */
    public void initbarchart()
    {
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(true); // draw a zero line
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        chart.setMaxVisibleValueCount(1);

        Description des = chart.getDescription();
        des.setEnabled(false);

        chart.setMaxVisibleValueCount(1);

        XAxis xaxis = chart.getXAxis();
        xaxis.setEnabled(false);

        chart.setDrawValueAboveBar(true);

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The data is reloaded each time the tab is shown; before onCreateView has set the
            // views it is left to onCreateView, which runs init itself.
            if (mView != null)
                init();
            Log.d("MyFragment3", "Fragment is visible.");
        } else {
            Log.d("MyFragment3", "Fragment is not visible.");
        }
    }
}
