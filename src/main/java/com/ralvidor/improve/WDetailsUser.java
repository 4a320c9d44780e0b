/*
 * Lists the work-done entries for one day, today at first, for the id number held in preferences.
 * Tapping the date bar opens DatePickerFragment, and onDateSet stores the chosen day in datestr
 * and apistr, sets flag, and calls initview. initview fetches entries by the yyyyMM number, the
 * date and the id number, then fills the recycler. The floating button opens WEnterUser, and
 * onRestart fetches again, so returning to this screen shows current data.
 */
package com.ralvidor.improve;

import android.app.DatePickerDialog;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvidor.improve.Models.Workdone;
import com.ralvidor.improve.Utilities.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WDetailsUser extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerAdapter recyclerAdapter;
    List<Workdone> workdones;
    String datestr;
    String apistr;
    Integer apifromint;
    TextView textView;

    /**
     * False until a date is picked; after that, initview keeps the picked date instead of
     * resetting to today, including on later refreshes.
     */
    boolean flag=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A number-format or missing-resource error during setup is printed, and the setup after
        // the failing line does not run.
        try {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_wdetailsuser);
                ButterKnife.bind(this);
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar=Calendar.getInstance();
                String date=simpleDateFormat.format(calendar.getTime());

                textView=findViewById(R.id.txtdate);

                Toolbar toolbar =(Toolbar)findViewById(R.id.wdetailstoolbar);
                toolbar.setNavigationIcon(R.drawable.backicon);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                        finish();
                    }
                });

                LinearLayout linearLayout=findViewById(R.id.llwddetails);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DatePickerFragment datepick = new DatePickerFragment();
                        datepick.show(getSupportFragmentManager(), "date picker");
                    }
                });
           textView.setText("View Work");
           initview();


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
     * The generated WDetailsUser$$ViewBinder calls this when fabwdemp is clicked.
     */
    @OnClick(R.id.fabwdemp)
    public void fabClicked() {

        Intent i = new Intent(WDetailsUser.this, WEnterUser.class);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Without a picked date, it derives datestr and the yyyyMM number from today, e.g. parts
     * "2020" and "05" give 202005. With a picked date, datestr was already set by onDateSet, and
     * only apistr is parsed. Either way, the id number comes from preferences.
     */
    public void initview()
    {
        if(!flag)
        {
            Calendar calendar=Calendar.getInstance();
            SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy-MM-dd");
            String datestr1= simpleDateFormat1.format(calendar.getTime());
            Log.d("date","date is "+datestr1);
            String[] dateparts = datestr1.split("-",3);
            String leftstr =dateparts[0] + dateparts[1];
            datestr=datestr1;
            apistr=leftstr;
            apifromint=Integer.parseInt(leftstr);
            TextView textView=findViewById(R.id.txtdate);
        }
        else
        {
            // parseInt relies on apistr holding the six digits that onDateSet built.
            apifromint=Integer.parseInt(apistr);
        }

        String idno =PrefUtils.getAppIdno(getApplicationContext());
        Call<List<Workdone>  > call=API.getService().getWorkdonebyidanddate(apifromint,datestr,idno);
        call.enqueue(new retrofit2.Callback<List<Workdone>>() {
            @Override
            public void onResponse(Call<List<Workdone>> call, Response<List<Workdone>> response) {

                // An error status has no body; it is told as a failed call.
                if (!response.isSuccessful()) {
                    Toast.makeText(WDetailsUser.this, "Network connection slow", Toast.LENGTH_SHORT).show();
                    return;
                }
                workdones = response.body();
                // An empty list still gets an adapter so rows shown earlier are cleared.
                if (workdones.isEmpty()) {
                    Toast.makeText(WDetailsUser.this, "No Workdone found!", Toast.LENGTH_SHORT).show();
                    recyclerView = (RecyclerView) findViewById(R.id.viewwdrecyclerview);
                    layoutManager = new LinearLayoutManager(WDetailsUser.this);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerAdapter = new RecyclerAdapter(workdones, WDetailsUser.this);
                    recyclerView.setAdapter(recyclerAdapter);
                }
                else {
                    recyclerView = (RecyclerView) findViewById(R.id.viewwdrecyclerview);
                    layoutManager = new LinearLayoutManager(WDetailsUser.this);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerAdapter = new RecyclerAdapter(workdones, WDetailsUser.this);
                    recyclerView.setAdapter(recyclerAdapter);
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(WDetailsUser.this, R.anim.layout_animation_fall_down);
                    recyclerView.setLayoutAnimation(controller);
                }

            }

            @Override
            public void onFailure(Call<List<Workdone>> call, Throwable t) {

                Log.d("wd call fail","failed");
                Toast.makeText(WDetailsUser.this, "Network connection slow", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        // DatePickerDialog months start at 0, so 1 is added, and month and day are padded to two
        // digits to match yyyy-MM-dd; e.g. year 2021, month 0, day 5 gives "2021-01-05" and apistr
        // "202101".
        datestr=  year + "-" +String.format("%02d", month+1)+ "-" + String.format("%02d",dayOfMonth);
        apistr=year+String.format("%02d",month+1);
        TextView textView=findViewById(R.id.txtdate);
        textView.setText(datestr);
        // Set before initview so the fetch uses this date and not today.
        flag=true;
        initview();
    }

    // Back from WEnterUser or EditWorkdone, the list is fetched again so it shows the change.
    @Override
    protected void onRestart() {
        super.onRestart();
        initview();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
