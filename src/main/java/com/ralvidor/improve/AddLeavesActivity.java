/*
 * Lets the signed-in user record a single leave day by picking a date, choosing full or half day
 * and typing a description, then posts the form to the backend. The date arrives through onDateSet
 * and is kept as text in tvdate, and the spinner keeps currentselection as "F" or "H". The add
 * button reads both, together with the company code and id stored in PrefUtils. After a successful
 * reply the date and description are reset so the next leave can be entered.
 */
package com.ralvidor.improve;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvidor.improve.Models.Leave;
import com.ralvidor.improve.Utilities.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddLeavesActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener  {

    Spinner dropdown;
    TextView tvdate;
    Button add;
    EditText descr;
    /**
     * Leave type code sent to the server. It starts at "F" to match the spinner's first entry, and
     * the spinner listener rewrites it on every selection.
     */
    String currentselection="F";
    List<String> leavetype=new ArrayList<String>();
    private String selectedDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addleaves);

        Toolbar toolbar = (Toolbar) findViewById(R.id.addleavestoolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            // Calls onBackPressed and then finish, so tapping the toolbar arrow closes the screen.
            @Override public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        Button btn_datepicker = (Button) findViewById(R.id.btnseldateaddleaves);
        tvdate=(TextView)findViewById(R.id.txtdateal);
        add=(Button)findViewById(R.id.btnaddleave);
        descr=(EditText)findViewById(R.id.addleavesdescr);
        btn_datepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "date picker");
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If tvdate still shows the placeholder, no date was picked. The success handler
                // restores this same text, so the check also works for repeated entries.
                if (tvdate.getText().toString().equals("Select Date")){
                    Toast.makeText(AddLeavesActivity.this,"Please select date",Toast.LENGTH_SHORT).show();
                }
                else if(descr.getText().toString().equals("")){
                    Toast.makeText(AddLeavesActivity.this,"Please add description",Toast.LENGTH_SHORT).show();
                }
                else {
                    Leave l=new Leave();
                    l.setLEAVEDATE(tvdate.getText().toString());
                    l.setCMPCODE(PrefUtils.getAppCC(AddLeavesActivity.this));
                    l.setID(PrefUtils.getAppIdno(AddLeavesActivity.this));
                    l.setLEAVETYPE(currentselection);
                    l.setDESCRIPTION(descr.getText().toString());
                    l.setLEAVEDATE(tvdate.getText().toString());
                    // The post runs asynchronously. Retrofit on Android delivers onResponse and
                    // onFailure on the main thread, which is why the Toasts and field updates
                    // inside them are allowed.
                    API.getService().postLeave(l).enqueue(new Callback<Leave>() {
                        @Override
                        public void onResponse(Call<Leave> call, Response<Leave> response) {
                            // A non-2xx status gets the same network message as a transport
                            // failure, and the form stays filled so the user can retry.
                            if (!response.isSuccessful()) {
                                Toast.makeText(AddLeavesActivity.this,"Check your network connection",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(AddLeavesActivity.this,"Leave added",Toast.LENGTH_SHORT).show();
                            tvdate.setText("Select Date");
                            descr.setText("");
                        }

                        @Override
                        public void onFailure(Call<Leave> call, Throwable t) {
                            Toast.makeText(AddLeavesActivity.this,"Check your network connection",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        leavetype.add("Full day");
        leavetype.add("Half day");
        dropdown = (Spinner) findViewById(R.id.fullorhalfspinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, leavetype);
        dropdown.setSelection(0);
        dropdown.setAdapter(adapter);
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Any label other than "Full day" maps to "H". With the two entries, position 0
                // gives "F" and position 1 gives "H".
                if (dropdown.getSelectedItem().toString().equals("Full day"))
                    currentselection="F";
                else currentselection="H";
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // month is zero-based, hence month+1. Month and day are both zero-padded, so month 2 and
        // day 7 give year-03-07.
        selectedDate =  year+"-"+String.format("%02d",(month+1))+"-"+String.format("%02d",day);
        tvdate.setText(selectedDate);
    }
}
