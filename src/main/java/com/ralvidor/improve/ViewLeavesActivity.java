/*
 * Shows the signed-in user's leaves for one month in a list, lets them pick another month, and
 * opens the add-leave screen. onCreate sets selectedDate from today, wires the toolbar and the
 * month button, and calls init. init sends selectedDate with the stored app id number to the leave
 * service and rebuilds the list when the reply arrives. The month picker writes a new selectedDate
 * and calls init again, as does the return from the add-leave screen, so selectedDate is the state
 * the calls share. ButterKnife.bind must run in
 * onCreate for the floating button's click to reach fabClicked.
 */
package com.ralvidor.improve;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvidor.improve.Models.Leave;
import com.ralvidor.improve.Utilities.PrefUtils;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewLeavesActivity extends AppCompatActivity {
    /**
     * Replaced as a whole by each reply that init receives.
     */
    List<Leave> leaves;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerAdapterVL recyclerAdapter;

    Button btn;
    private TextView monthTextView;
    /**
     * Read once when the screen is created and never moved, so the first label and every picker
     * opening start from that day, not from the last chosen month.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Holds the full year-month-day sent to the service, though the label shows only year and
     * month. For month index 2 and day 5, the label ends "/3" and this string ends "-03-05",
     * because Calendar months count from 0 and both parts are zero-padded.
     */
    String selectedDate;

    @OnClick(R.id.fabaddleaves)
    public void fabClicked(){
        startActivity(new Intent(this,AddLeavesActivity.class));
        // The fade pair must follow startActivity to replace the default transition for this
        // launch.
        this.overridePendingTransition(R.anim.fade_in,
                R.anim.fade_out);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewleaves);
        ButterKnife.bind(this);

        btn = (Button) findViewById(R.id.viewleavesselmonthbtn);
        monthTextView = (TextView) findViewById(R.id.monthtextview);

        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        monthTextView.setText(year+"/"+(month+1));
        selectedDate = year+"-"+String.format("%02d", (month+1))+"-"+String.format("%02d",day);

        Toolbar toolbar = (Toolbar) findViewById(R.id.viewleavestoolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        init();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Starting from the current date
                int year = calendar.get(Calendar.YEAR);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                //and show the date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(ViewLeavesActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        monthTextView.setText(year+"/"+(monthOfYear+1));
                        selectedDate = year+"-"+String.format("%02d", (monthOfYear+1))+"-"+String.format("%02d",dayOfMonth);
                        // Reloads for the new month; without this, only the label would change.
                        init();
                    }
                }, year, month, day){
                    @Override
                    protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        // hide the day field so only month and year can be picked
                        getDatePicker().findViewById(ViewLeavesActivity.this.getResources().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
                    }
                };
                datePickerDialog.setTitle("Select Month");
                datePickerDialog.show();


            }
        });
    }
    public void  init(){
        final String appIdno = PrefUtils.getAppIdno(this);
        // The id is re-read on every call, and whatever selectedDate holds at that moment is sent.
        // A reply for a month that is no longer selected is dropped, so after two quick picks the
        // list matches the label.
        final String date = selectedDate;
        Call<List<Leave>> call = API.getService().getLeavesbyIdbyDate(appIdno,selectedDate);
        call.enqueue(new Callback<List<Leave>>() {
            @Override
            public void onResponse(Call<List<Leave>> call, Response<List<Leave>> response) {
                if (!date.equals(selectedDate)) return;
                if (!response.isSuccessful()) {
                    Toast.makeText(ViewLeavesActivity.this, "Network connection slow", Toast.LENGTH_SHORT).show();
                    return;
                }
                leaves = response.body();
                // The layout manager, adapter and animation are rebuilt on every reply, so the
                // list shows only this reply's leaves.
                recyclerView = (RecyclerView)findViewById(R.id.viewleavesrv);
                layoutManager = new LinearLayoutManager(ViewLeavesActivity.this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerAdapter = new RecyclerAdapterVL(leaves,ViewLeavesActivity.this);
                recyclerView.setAdapter(recyclerAdapter);
                LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(ViewLeavesActivity.this, R.anim.layout_animation_fall_down);
                recyclerView.setLayoutAnimation(animation);
                // A count of 2 or more gives "N leaves" and exactly 1 gives the singular text.
                try {
                    if (leaves.size() > 1) {
                        Toast.makeText(ViewLeavesActivity.this,""+leaves.size()+" leaves in this month", Toast.LENGTH_SHORT).show();
                    } else if (leaves.size() == 1) {
                        Toast.makeText(ViewLeavesActivity.this,"1 leave in this month", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ViewLeavesActivity.this, "No leaves in this month", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(ViewLeavesActivity.this, "No leaves in this month", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<List<Leave>> call, Throwable t) {
                // Any transport failure shows this message and leaves the previous list in place.
                Toast.makeText(ViewLeavesActivity.this, "Network connection slow", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        init();
    }
}
