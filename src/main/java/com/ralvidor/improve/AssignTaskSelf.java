/*
 * Builds a form where the signed-in user assigns a task to themselves: the user label and USERID
 * both come from PrefUtils. Projects and all work types, child types included, are read from
 * DatabaseHelper into two autocomplete dropdowns. On submit, the chosen names are resolved to
 * SRNOs and the fields are checked in order. A Task is then posted through API.getService(), and
 * the form is cleared once the server accepts it.
 */
package com.ralvidor.improve;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvidor.improve.Models.Project;
import com.ralvidor.improve.Models.Task;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.Models.WorkdoneType;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the expected date from DatePickerFragment through onDateSet.
 */
public class AssignTaskSelf extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{

    TextView nametv;
    Button expdatebtn, assigntask;
    AutoCompleteTextView projectspinner, tasktypespinner;
    TextInputEditText taskname , taskdetails;
    TextView expdatetv;
    private ArrayAdapter adapter,adapterwdt;
    User user;
    List<Project> projectlist = new ArrayList<>();
    List<WorkdoneType> wdtlist = new ArrayList<>();
    /**
     * SRNO strings for the chosen project and work type, filled only when the submit button is
     * pressed.
     */
    String pid="",wid="";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assigntask);

        nametv = findViewById(R.id.atuser);
        projectspinner = findViewById(R.id.atprojectspinner);
        tasktypespinner = findViewById(R.id.attypespinner);
        taskname = findViewById(R.id.attaskname);
        taskdetails = findViewById(R.id.attaskdetails);
        expdatebtn = findViewById(R.id.atdate);
        assigntask = findViewById(R.id.atassigntask);
        expdatetv = findViewById(R.id.atdatetv);

        // Shows the stored username; this form never offers a user picker.
        nametv.setText(PrefUtils.getAppUsername(AssignTaskSelf.this));

        Toolbar toolbar = findViewById(R.id.attoolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        DatabaseHelper db = DatabaseHelper.getInstance(AssignTaskSelf.this);
        wdtlist = db.getwdtlist();
        // Every work type is listed flat, without the parent/child filtering, so any single type,
        // parent or child, can be chosen directly.
        String wname[] = new String[wdtlist.size()];
        for(int i=0; i<wdtlist.size(); i++){
            wname[i] = wdtlist.get(i).getWORKDONETYPE();
        }

        adapterwdt = new ArrayAdapter<String>(AssignTaskSelf.this, android.R.layout.simple_spinner_item, wname);
        tasktypespinner.setAdapter(adapterwdt);
        // Suggestions start after one typed character; a click shows the whole list.
        tasktypespinner.setThreshold(1);

        tasktypespinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tasktypespinner.showDropDown();
            }
        });

        projectlist = db.getprojectlist();
        String pname[] = new String[projectlist.size()];
        for(int i=0; i<projectlist.size(); i++){
            pname[i] = projectlist.get(i).getPROJECTNAME();
        }

        adapter = new ArrayAdapter<String>(AssignTaskSelf.this,android.R.layout.simple_spinner_item,pname);
        projectspinner.setAdapter(adapter);
        projectspinner.setThreshold(1);

        projectspinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                projectspinner.showDropDown();
            }
        });

        expdatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment datePicker = new DatePickerFragment();
                datePicker.show(getSupportFragmentManager(), "date picker");
            }
        });

        assigntask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ids are looked up from the dropdown text at submit time. A name that is
                // typed and does not exactly match a list entry resolves to "".
                pid = findproject(projectspinner.getText().toString(), projectlist );
                wid = findwdtype(tasktypespinner.getText().toString(), wdtlist );
                if(!taskname.getText().toString().equals("") && !taskdetails.getText().toString().equals("")) {
                    // This placeholder means onDateSet has not yet replaced the label with a
                    // picked date.
                    if (expdatetv.getText().toString().equals("Exp date of completion")) {
                        Toast.makeText(AssignTaskSelf.this, "Please select expected date of completion", Toast.LENGTH_SHORT).show();
                    } else {

                        // Names longer than 150 characters are refused; exactly 150 still passes.
                        if(taskname.getText().toString().length() > 150){
                            Toast.makeText(AssignTaskSelf.this, "Task name should be less than 150 characters", Toast.LENGTH_SHORT).show();
                        }else {

                            if (pid == "" || wid == "") {
                                Toast.makeText(getApplicationContext(), "Project or Work Type is not valid", Toast.LENGTH_SHORT).show();
                            } else {

                                // The assignment time is the device's local time as yyyy-MM-dd
                                // HH:mm:ss.
                                Calendar calendar = Calendar.getInstance();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String formattedDate = dateFormat.format(calendar.getTime());

                                Task task = new Task();
                                task.setTASKSTATUS("N");
                                task.setCMPCODE(PrefUtils.getAppCC(AssignTaskSelf.this));
                                // The assignee is the signed-in user's stored id, while ASSIGNEDBY
                                // is their username.
                                task.setUSERID(PrefUtils.getAppIdno(AssignTaskSelf.this));
                                task.setASSIGNEDBY(PrefUtils.getAppUsername(AssignTaskSelf.this));
                                task.setASSIGNEDDATE(formattedDate);
                                task.setEXPECTEDDATE(expdatetv.getText().toString());
                                task.setTASKNAME(taskname.getText().toString());
                                task.setTASKDETAILS(taskdetails.getText().toString());
                                task.setPROJECT(pid);
                                // Only one work-type SRNO is sent here, with no chain of sub
                                // types.
                                task.setTASKTYPE(wid);
                                task.setRATING("3");

                                Call<Task> call = API.getService().assigntaskpost(task);
                                call.enqueue(new Callback<Task>() {
                                    @Override
                                    public void onResponse(Call<Task> call, Response<Task> response) {
                                        if (!response.isSuccessful()) {
                                            Toast.makeText(AssignTaskSelf.this, "Task Assign has failed", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        Toast.makeText(AssignTaskSelf.this, "Task Assigned", Toast.LENGTH_SHORT).show();
                                        expdatetv.setText("Exp date of completion");
                                        taskname.setText("");
                                        taskdetails.setText("");
                                        tasktypespinner.setText("");
                                        projectspinner.setText("");
                                        pid="";
                                        wid="";
                                    }

                                    @Override
                                    public void onFailure(Call<Task> call, Throwable t) {
                                        Toast.makeText(AssignTaskSelf.this, "Task Assign has failed", Toast.LENGTH_SHORT).show();

                                    }
                                });
                            }
                        }
                    }
                } else {
                    Toast.makeText(AssignTaskSelf.this, "Please fill task name and details", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Adds one to the zero-based month and pads month and day to two digits; month 11 and day 3
     * give "-12-03".
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        String dt = year + "-" + String.format("%02d",(month+1))  + "-" + String.format("%02d",dayOfMonth);
        expdatetv.setText(dt);

    }

    /**
     * Exact name match in list order. The first duplicate wins, and "" is returned when there is
     * no match.
     */
    public String findproject(String s, List<Project> projectsList){
        for(Project p : projectsList){
            if(p.getPROJECTNAME().equals(s)){
                return p.getSRNO().toString();
            }
        }
        return "";
    }

    /**
     * Exact name match over every work type. The first match's SRNO is returned, and "" when none
     * matches.
     */
    public String findwdtype(String s, List<WorkdoneType> wdtList){
        for(WorkdoneType p : wdtList){
            if(p.getWORKDONETYPE().equals(s)){
                return p.getSRNO().toString();
            }
        }
        return "";
    }

}
