/*
 * Shows managers a per-employee summary of work done on one day and, when a row is tapped, that
 * employee's entries. A DayScrollDatePicker spans one month, from its first day to its last day or
 * to today for the current month, and the left and right buttons move that range by a month.
 * Picking a day stores it in datestr and stores a yyyyMM number in apifromint, then initview
 * fetches the summary into RecyclerAdapterWDAAP. Choosing a row calls onPTASelected, and
 * loadworkdone fetches that employee's entries into RecyclerAdapterWDA. The adapter held by the
 * shared recyclerView tells back whether to return to the summary or leave.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvidor.improve.Models.Twdallemp;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.Models.Workdone;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.harrywhewell.scrolldatepicker.DayScrollDatePicker;
import com.harrywhewell.scrolldatepicker.OnDateSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ViewWorkdoneActivityAdmin extends AppCompatActivity implements RecyclerAdapterWDAAP.RecyclerAdapterListner
{
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Adapter for one employee's entries; back compares the recycler's current adapter to this
     * field to tell that the detail list is showing.
     */
    private RecyclerAdapterWDA recyclerAdapter;
    /**
     * Adapter for the all-employee summary, replaced by a new one on each summary fetch.
     */
    private RecyclerAdapterWDAAP recyclerAdapter1;
    List<Workdone> workdones;
    private Button left,right;
    /**
     * Selected day as yyyy-MM-dd, sent with both the summary and the detail fetch.
     */
    String datestr;
    String apistr;
    Integer apifromint;
    List<User> mUsers;
    List<Twdallemp> twdae;
    /**
     * List owned by this screen and handed to the detail adapter; each detail load empties it and
     * refills it from the reply.
     */
    List<Workdone> workdonesnew=new ArrayList<>();

    /**
     * Bounds of the picker range: firstday always sits on day 1 of its month, and lastday sits on
     * that month's last day or on today.
     */
    public Calendar firstday, lastday;
    List<String> userlist=new ArrayList<>();
    private DayScrollDatePicker mPicker;
    private TextView displaydate,username;
     /**
      * initview fetches only while this equals "All Employees".
      */
     String currentselection="All Employees";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A NumberFormatException or a missing-resource error thrown during setup is printed, and
        // the setup after the failing line does not run.
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_viewworkdonesadmin);
            mPicker = (DayScrollDatePicker) findViewById(R.id.day_date_picker);
            username=findViewById(R.id.username);
            displaydate=findViewById(R.id.displaydate);
            left=findViewById(R.id.left);
            right=findViewById(R.id.right);
            // The first range runs from day 1 of this month to today, so the picker ends at the
            // current day.
            firstday= getFirstDateOfMonth();
            //today
            Date today = new Date();
            Calendar todaycal =Calendar.getInstance();
            todaycal.setTime(today);
            lastday=todaycal;
            setupdatepicker(firstday,lastday);

            Toolbar toolbar =(Toolbar)findViewById(R.id.viewworkdonesadmintoolbar);
            toolbar.setNavigationIcon(R.drawable.backicon);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(recyclerView!=null){
                        // The detail list is showing, so back returns to the summary through
                        // onBackPressed. From the summary, or before any list is shown, back closes
                        // the screen.
                        if(recyclerView.getAdapter()==recyclerAdapter){
                            onBackPressed();
                            username.setVisibility(View.VISIBLE);
                            Log.v("RecyclerAdapter","Recycleradaper");
                        }
                        else{

                            username.setVisibility(View.GONE);
                            Log.v("RecyclerAdapter","Recycleradaper 1");
                            finish();}

                    }
                    else
                        finish();

                    }
            });

            Calendar calendar=Calendar.getInstance();

            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
            datestr=simpleDateFormat.format(calendar.getTime());
            // Splitting on the first two hyphens gives year, month and day; year and month joined
            // form the yyyyMM number, e.g. "2020" and "05" give 202005.
            String[] dateparts = datestr.split("-",3);
            String leftstr =dateparts[0] + dateparts[1];
            apistr=leftstr;
            apifromint=Integer.parseInt(apistr);
            SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("dd MMM yyyy");
            String displaydatetxt=simpleDateFormat1.format(calendar.getTime());
            displaydate.setText(displaydatetxt);

            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // firstday stays on day 1, so stepping back a month never clips the day; e.g.
                    // a range of 1 March to 15 March becomes 1 February to the last day of
                    // February.
                    firstday.add(Calendar.MONTH, -1);
                    // Copying the time rather than assigning the object keeps lastday a separate
                    // Calendar, so moving one bound never moves the other.
                    lastday.setTime(firstday.getTime());
                    lastday.set(Calendar.DAY_OF_MONTH, lastday.getActualMaximum(Calendar.DAY_OF_MONTH));
                    setupdatepicker(firstday,lastday);
                }
            });
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Date today = new Date();
                    Calendar todaycal =Calendar.getInstance();
                    todaycal.setTime(today);
                    // Forward steps stop at the current month; once firstday is in it, this button
                    // does nothing.
                    if(!iscurrentmonth(firstday,todaycal))
                    {
                        firstday.add(Calendar.MONTH, 1);
                        if(iscurrentmonth(firstday,todaycal))
                        {
                            // Reaching the current month ends the range at today rather than at
                            // the month's last day.
                            lastday=todaycal;
                        }
                        else
                        {
                            // For a past month, lastday moves on a month and then to that
                            // month's last day, as the left move does.
                            lastday.add(Calendar.MONTH, 1);
                            // E.g. 28 February plus one month is 28 March, and this line then
                            // moves it to 31 March.
                            lastday.set(Calendar.DAY_OF_MONTH, lastday.getActualMaximum(Calendar.DAY_OF_MONTH));

                        }
                        setupdatepicker(firstday,lastday);
                    }

                }
            });
            // The first summary fetch uses today's date, set just above.
            initview();

        // A null date is ignored; otherwise the picked day goes through the same yyyyMM derivation
        // as today's date did, and the summary is fetched again.
        mPicker.getSelectedDate(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@Nullable Date date) {
                if (date != null) {
                    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
                    datestr=simpleDateFormat.format(date);
                    String[] dateparts = datestr.split("-",3);
                    String leftstr =dateparts[0] + dateparts[1];
                    apistr=leftstr;
                    apifromint=Integer.parseInt(apistr);
                    SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("dd MMM yyyy");
                    String displaydatetxt=simpleDateFormat1.format(date);
                    displaydate.setText(displaydatetxt);
                initview();
                }
            }
        });

        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        catch(Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * True only when both year and month match; the day of the month is not compared.
     */
    public boolean iscurrentmonth(Calendar cal1,Calendar cal2)
    {
        if(cal1.get(Calendar.YEAR)==cal2.get(Calendar.YEAR))
        {
            if(cal1.get(Calendar.MONTH)==cal2.get(Calendar.MONTH))
            return true;
            else
            return false;
        }
        else
        return false;
    }

    /**
     * Calendar months count from 0 while the picker takes months from 1, hence the +1; the
     * picker's arguments go as day, month, year.
     */
    public void setupdatepicker(Calendar firstday,Calendar lastday)
    {
        int firstyear=firstday.get(Calendar.YEAR);
        int firstmonth=firstday.get(Calendar.MONTH);
        int firstday1=firstday.get(Calendar.DAY_OF_MONTH);

        int lastyear=lastday.get(Calendar.YEAR);
        int lastmonth=lastday.get(Calendar.MONTH);
        int lastday1=lastday.get(Calendar.DAY_OF_MONTH);

        mPicker.setStartDate(firstday1, firstmonth+1,firstyear);
        mPicker.setEndDate(lastday1, lastmonth+1, lastyear);
    }

    /**
     * Keeps today's time of day and moves only the day to the month's minimum, day 1.
     */
    public static Calendar getFirstDateOfMonth() {
        Calendar cal = Calendar.getInstance();
        Date today = new Date();
        cal.setTime(today);
        cal.set(Calendar.DATE,cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        return cal;
    }


    /**
     * Fetches the all-employee summary for datestr. cat and idno come from stored preferences and
     * must parse as integers; when cat is 2 the call also sends idno, and any other value uses the
     * call that sends only the stored code and the date. The reply installs recyclerAdapter1,
     * which is how back learns that the summary is showing.
     */
    public void initview()
    {
        Log.v("APICAll","Hit:"+datestr);
        int cat = Integer.parseInt(PrefUtils.getAppcat(this));
        int idno = Integer.parseInt(PrefUtils.getAppIdno(this));
        String cc =PrefUtils.getAppCC(this);
        if(currentselection.equals("All Employees")) {
            String cc2 =PrefUtils.getAppCC(this);
            Call<List<Twdallemp>> call=cat == 2 ?API.getService().twdallempdataformg(cc,datestr,idno):API.getService().twdallempdata(cc2,datestr);
            call.enqueue(new retrofit2.Callback<List<Twdallemp>>() {
                @Override
                public void onResponse(Call<List<Twdallemp>> call, Response<List<Twdallemp>> response) {
                    // An error status has no body; it is told as a failed call.
                    if (!response.isSuccessful()) {
                        Toast.makeText(ViewWorkdoneActivityAdmin.this, "Network connection slow", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    twdae = response.body();
                    Log.v("APICAll", "result:" + response.body());
                    // An empty list still gets a fresh adapter so the previous rows are cleared,
                    // and a toast is shown.
                    if (!(twdae.size() <= 0)) {
                        // The recycler is looked up here on the first reply; until then
                        // recyclerView is null and back closes the screen.
                        recyclerView = (RecyclerView) findViewById(R.id.viewwdadminrecyclerview);
                        layoutManager = new LinearLayoutManager(ViewWorkdoneActivityAdmin.this);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerAdapter1 = new RecyclerAdapterWDAAP(twdae, ViewWorkdoneActivityAdmin.this);
                        recyclerView.setAdapter(recyclerAdapter1);
                        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(ViewWorkdoneActivityAdmin.this, R.anim.layout_animation_fall_down);
                        recyclerView.setLayoutAnimation(controller);}
                    else
                    {
                        recyclerView = (RecyclerView) findViewById(R.id.viewwdadminrecyclerview);
                        layoutManager = new LinearLayoutManager(ViewWorkdoneActivityAdmin.this);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerAdapter1 = new RecyclerAdapterWDAAP(twdae, ViewWorkdoneActivityAdmin.this);
                        recyclerView.setAdapter(recyclerAdapter1);
                        Toast.makeText(ViewWorkdoneActivityAdmin.this, "No Workdone found!", Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void onFailure(Call<List<Twdallemp>> call, Throwable t) {

                    Log.d("wd call fail","failed");
                    Toast.makeText(ViewWorkdoneActivityAdmin.this, "Network connection slow", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Fetches one employee's entries for datestr, with apifromint as the yyyyMM number and eid as
     * the employee id. The reply installs recyclerAdapter, after which back returns to the summary
     * instead of leaving.
     */
    public void loadworkdone(String eid)
    {
        workdonesnew.clear();
        Call<List<Workdone>  > call=API.getService().getWorkdonebyidanddate(apifromint,datestr,eid);
        call.enqueue(new retrofit2.Callback<List<Workdone>>() {
            @Override
            public void onResponse(Call<List<Workdone>> call, Response<List<Workdone>> response)
            {
                try {

                    try
                    {

                        // Emptied again in the reply, so entries added by another reply that
                        // arrived after the call started are not mixed in.
                        workdonesnew.clear();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    workdones = response.body();
                    // An error status or an empty reply has no body: it is told as a failed call
                    // and the summary stays.
                    if (workdones == null) {
                        Toast.makeText(ViewWorkdoneActivityAdmin.this, "Network connection slow", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Entries are copied into the owned list rather than handing the reply's list
                    // to the adapter.
                    for(Workdone workdone:workdones)
                    {
                        workdonesnew.add(workdone);

                    }
                    if (!(workdonesnew.size() <= 0)) {
                        recyclerView = (RecyclerView) findViewById(R.id.viewwdadminrecyclerview);
                        layoutManager = new LinearLayoutManager(ViewWorkdoneActivityAdmin.this);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerAdapter = new RecyclerAdapterWDA(workdonesnew, ViewWorkdoneActivityAdmin.this);
                        recyclerView.setAdapter(recyclerAdapter);
                        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(ViewWorkdoneActivityAdmin.this, R.anim.layout_animation_fall_down);
                        recyclerView.setLayoutAnimation(controller);}
                    else
                    {
                        recyclerView = (RecyclerView) findViewById(R.id.viewwdadminrecyclerview);
                        layoutManager = new LinearLayoutManager(ViewWorkdoneActivityAdmin.this);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerAdapter = new RecyclerAdapterWDA(workdonesnew, ViewWorkdoneActivityAdmin.this);
                        recyclerView.setAdapter(recyclerAdapter);
                        Toast.makeText(ViewWorkdoneActivityAdmin.this, "No Workdone found!", Toast.LENGTH_SHORT).show();

                    }
                }
                catch (Resources.NotFoundException e)
                {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<List<Workdone>> call, Throwable t) {

                Log.d("wd call fail","failed");
                Toast.makeText(ViewWorkdoneActivityAdmin.this, "Network connection slow", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // From the detail list, back stays on this screen and fetches the summary again; the new
        // summary adapter then makes the next back leave. Otherwise the default handling runs.
        if(recyclerView!=null && recyclerView.getAdapter()==recyclerAdapter){
            username.setVisibility(View.VISIBLE);
            initview();
            Log.v("RecyclerAdapter","Recycleradaper ");}
        else
        {
            username.setVisibility(View.GONE);
            Log.v("RecyclerAdapter","Recycleradaper 1");
            super.onBackPressed();
        }
    }

    /**
     * Listener callback from the summary adapter; the id goes straight to the detail fetch.
     */
    @Override
    public void onPTASelected(String empidno) {
        loadworkdone(empidno);
    }
}
