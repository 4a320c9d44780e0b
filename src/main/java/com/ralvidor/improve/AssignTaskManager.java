/*
 * Builds a form for assigning a task to one or more picked users, with a project, a chain of work
 * types, a name, details and an expected completion date. Projects and work types are read from
 * the local DatabaseHelper. The first dropdown lists only work types whose PID is null or empty.
 * Picking a type that other types list in their comma-separated PID adds a child dropdown to
 * linearLayout, level after level, until a type with no children is reached. The submit button
 * checks each field in turn, builds a Task and posts it through API.getService(). When the server
 * accepts it, the form and all selection state are reset.
 */
package com.ralvidor.improve;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvidor.improve.Models.Project;
import com.ralvidor.improve.Models.Task;
import com.ralvidor.improve.Models.WorkdoneType;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gets the expected date back through onDateSet from DatePickerFragment, and the chosen user ids
 * through onuserSelected from UsersSelector.
 */
public class AssignTaskManager extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, UsersSelector.UserSelectionListener {

    TextView nametv;
    Button expdatebtn, assigntask;
    AutoCompleteTextView projectspinner, tasktypespinner;
    TextInputEditText taskname, taskdetails;
    TextView expdatetv;
    private LinearLayout linearLayout;
    private ArrayAdapter adapter, adapterwdt;
    private SpinAdapterDept deptadapter;
    List<Project> projectlist = new ArrayList<>();
    List<WorkdoneType> wdtlist = new ArrayList<>();
    /**
     * pid and wid hold SRNO strings resolved when the form is submitted. wdtid collects the chosen
     * work-type chain as comma-terminated SRNOs, e.g. "4,9,". userids is the id list from
     * UsersSelector with its trailing comma removed.
     */
    String pid = "", wid = "", wdtid = "", userids = "", cc;
    /**
     * Sub work-type dropdowns in order of depth, so index 0 is the first child level. They are
     * kept in step with the views in linearLayout and are emptied together with them by clearll.
     */
    List<AutoCompleteTextView> subwdt = new ArrayList<>();
    int i = 0;
    /**
     * flag becomes true after the first top-level pick. checkallentries is true only once the
     * chosen chain ends at a type with no children, and submission is refused while it is false.
     */
    boolean flag = false, checkallentries = false;
    ProgressDialog pd;
    String[] wdtarr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assigntasks);

        nametv = findViewById(R.id.atuser);
        projectspinner = findViewById(R.id.atprojectspinner);
        tasktypespinner = findViewById(R.id.attypespinner);
        taskname = findViewById(R.id.attaskname);
        taskdetails = findViewById(R.id.attaskdetails);
        expdatebtn = findViewById(R.id.atdate);
        assigntask = findViewById(R.id.atassigntask);
        expdatetv = findViewById(R.id.atdatetv);
        linearLayout = findViewById(R.id.rootContainer);
        pd = new ProgressDialog(this);
        pd.setMessage("Please wait...");

        Toolbar toolbar = findViewById(R.id.attoolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // Read once here, but the Task built on submit reads PrefUtils.getAppCC again instead of
        // using this field.
        cc = PrefUtils.getAppCC(AssignTaskManager.this);

        nametv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the user picker; the selection comes back through onuserSelected.
                new UsersSelector("").show(getSupportFragmentManager(), "UserTypeSelector");
            }
        });

        DatabaseHelper db = DatabaseHelper.getInstance(AssignTaskManager.this);

        projectlist = db.getprojectlist();
        // Names are copied in list order, so a dropdown position matches the same index in
        // projectlist.
        String pname[] = new String[projectlist.size()];
        for (int i = 0; i < projectlist.size(); i++) {
            pname[i] = projectlist.get(i).getPROJECTNAME();
        }

        adapter = new ArrayAdapter<String>(AssignTaskManager.this, android.R.layout.simple_spinner_dropdown_item, pname);
        projectspinner.setAdapter(adapter);
        // Suggestions appear after one typed character; a click shows the full list.
        projectspinner.setThreshold(1);

        projectspinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                projectspinner.showDropDown();
            }
        });

        wdtlist = db.getwdtlist();
        List<WorkdoneType> frstwdtlist = new ArrayList<>();

        // Only parentless work types go into the first dropdown. Child types are shown later by
        // createsubwdt, but every type stays in wdtlist for name lookups.
        for(WorkdoneType wt: wdtlist){
            if(wt.getPID() == null){
                frstwdtlist.add(wt);
            }else{
                if(wt.getPID().equals("")){
                    frstwdtlist.add(wt);
                }
            }
        }
        wdtarr = new String[frstwdtlist.size()];
        for(int i=0; i<frstwdtlist.size(); i++){
            wdtarr[i] = frstwdtlist.get(i).getWORKDONETYPE();
        }

        adapterwdt = new ArrayAdapter<String>(AssignTaskManager.this, android.R.layout.simple_spinner_dropdown_item, wdtarr);
        tasktypespinner.setAdapter(adapterwdt);

        tasktypespinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tasktypespinner.showDropDown();
            }
        });

        tasktypespinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String type = "";
                String typespinnerval = tasktypespinner.getText().toString().trim();
                // Turns the chosen name into its SRNO, or "" if no work type has exactly that
                // name.
                type = findwdtype(typespinnerval, wdtlist);
                // A top-level pick restarts the chain, so wdtid is overwritten here rather than
                // appended to.
                wdtid = type + ',';
                // The first pick has nothing to clear. Later picks call clearll to drop the sub
                // dropdowns of the previous choice and reset checkallentries before building the
                // new chain.
                if (flag == false) {
                    flag = true;
                    if(haschild(type)) {
                        createsubwdt(type);
                    }else{
                        checkallentries = true;
                    }
                } else {
                    clearll();
                    if(haschild(type)) {
                        createsubwdt(type);
                    }else{
                        checkallentries = true;
                    }
                }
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

                pd.show();
                // Both ids are looked up again from the current text, so text that is typed and
                // does not exactly match a name gives "".
                pid = findproject(projectspinner.getText().toString(), projectlist);
                wid = findwdtype(tasktypespinner.getText().toString(), wdtlist);
                if (!taskname.getText().toString().equals("") && !taskdetails.getText().toString().equals("")) {
                    // This placeholder text means no date has been picked yet; onDateSet replaces
                    // it with a real date.
                    if (expdatetv.getText().toString().equals("Exp date of completion")) {
                        Toast.makeText(AssignTaskManager.this, "Please select expected date of completion", Toast.LENGTH_SHORT).show();
                    } else {
                        if(taskname.getText().toString().length() > 150){
                            Toast.makeText(AssignTaskManager.this, "Task name should be less than 150 characters", Toast.LENGTH_SHORT).show();
                        } else {

                            if (pid == "" || wid == "") {
                                Toast.makeText(getApplicationContext(), "Project or Work Type is not valid", Toast.LENGTH_SHORT).show();
                            } else {
                                if (userids.equals("")) {
                                    Toast.makeText(getApplicationContext(), "Please select users", Toast.LENGTH_SHORT).show();
                                }else if(checkallentries == false){
                                    Toast.makeText(getApplicationContext(), "Select all Work type", Toast.LENGTH_SHORT).show();
                                }else {
                                    // The assignment time is the device's local time, formatted as
                                    // yyyy-MM-dd HH:mm:ss.
                                    Calendar calendar = Calendar.getInstance();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String formattedDate = dateFormat.format(calendar.getTime());

                                    Task task = new Task();
                                    task.setTASKSTATUS("N");
                                    task.setCMPCODE(PrefUtils.getAppCC(AssignTaskManager.this));
                                    task.setUSERID(userids);
                                    task.setASSIGNEDBY(PrefUtils.getAppUsername(AssignTaskManager.this));
                                    task.setASSIGNEDDATE(formattedDate);
                                    task.setEXPECTEDDATE(expdatetv.getText().toString());
                                    task.setTASKNAME(taskname.getText().toString());
                                    task.setTASKDETAILS(taskdetails.getText().toString());
                                    task.setPROJECT(pid);
                                    // The whole work-type chain is sent with its trailing comma
                                    // removed, e.g. wdtid "4,9," becomes "4,9".
                                    task.setTASKTYPE(removelastchar(wdtid));
                                    task.setRATING("3");

                                    Call<Task> call = API.getService().assigntaskpost(task);
                                    call.enqueue(new Callback<Task>() {
                                        @Override
                                        public void onResponse(Call<Task> call, Response<Task> response) {
                                            pd.dismiss();
                                            if (!response.isSuccessful()) {
                                                Toast.makeText(AssignTaskManager.this, "Task Assign has failed", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            Toast.makeText(AssignTaskManager.this, "Task Assigned", Toast.LENGTH_SHORT).show();
                                            expdatetv.setText("Exp date of completion");
                                            taskname.setText("");
                                            taskdetails.setText("");
                                            tasktypespinner.setText("");
                                            projectspinner.setText("");
                                            nametv.setText("Select user");
                                            // Removes the sub dropdowns and resets
                                            // checkallentries. wdtid is left as is, but the next
                                            // top-level pick overwrites it.
                                            clearll();
                                            userids = "";
                                            pid = "";
                                            wid = "";
                                        }

                                        @Override
                                        public void onFailure(Call<Task> call, Throwable t) {
                                            pd.dismiss();
                                            Toast.makeText(AssignTaskManager.this, "Task Assign has failed", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    // The dialog stays up until the reply closes it.
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(AssignTaskManager.this, "Please fill task name and details", Toast.LENGTH_SHORT).show();
                }
                pd.hide();
            }
        });
    }

    /**
     * DatePicker months start at zero, so one is added and both parts are padded to two digits;
     * month 0 and day 5 give "-01-05". The result is sent as EXPECTEDDATE exactly as shown.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        String dt = year + "-" + String.format("%02d",(month+1))  + "-" + String.format("%02d",dayOfMonth);
        expdatetv.setText(dt);

    }

    /**
     * Linear search by exact name. On duplicate names the first project in list order wins, and ""
     * is returned when no name matches.
     */
    public String findproject(String s, List<Project> projectsList) {
        for (Project p : projectsList) {
            if (p.getPROJECTNAME().equals(s)) {
                return p.getSRNO().toString();
            }
        }
        return "";
    }

    /**
     * Searches the whole wdtlist, child types included, so it resolves sub work-type names as well
     * as top-level ones. The first match wins, and "" is returned when nothing matches.
     */
    public String findwdtype(String s, List<WorkdoneType> wdtList) {
        for (WorkdoneType p : wdtList) {
            if (p.getWORKDONETYPE().equals(s)) {
                return p.getSRNO().toString();
            }
        }
        return "";
    }

    /**
     * userid arrives comma-terminated and is stored without the final comma. The label uses the
     * singular below two, so count 1 gives "Selected 1 User" and 3 gives "Selected 3 Users".
     */
    @Override
    public void onuserSelected(String userid, int count) {
        userids = removelastchar(userid);
        String countselected = "";
        if(count < 2){
            countselected = "Selected "+count + " User";
        }else{
            countselected = "Selected "+count + " Users";
        }
        nametv.setText(countselected);
    }

    /**
     * Removes at most one trailing comma, so "5,7," becomes "5,7". Null, empty strings and strings
     * without a trailing comma are returned unchanged.
     */
    public String removelastchar(String id) {

        if (id != null && id.length() > 0 && id.charAt(id.length() - 1) == ',') {
            id = id.substring(0, id.length() - 1);
        }
        return id;
    }


    /**
     * Adds one dropdown level listing the children of wid. Picking a child appends its SRNO to
     * wdtid, then either recurses for the next level or marks the chain complete. So a chain 4 → 9
     * → 12 leaves wdtid "4,9,12,".
     */
    public void createsubwdt(String wid) {
        subwdt.add(new AutoCompleteTextView(getApplicationContext()));
        // The index is captured as final so each listener keeps pointing at its own dropdown after
        // deeper levels are appended.
        final int latest = subwdt.size() - 1;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subwdt.get(latest).setLayoutParams(layoutParams);

        layoutParams.setMargins(30, 30, 30, 30);
        subwdt.get(latest).setHint("Sub WorkType");
        Drawable editTextBackground = getResources().getDrawable(R.drawable.ms__drop_down_shadow);
        subwdt.get(latest).setBackground(editTextBackground);
        subwdt.get(latest).setMaxLines(1);


        subwdt.get(latest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subwdt.get(latest).showDropDown();
            }
        });

        String childs[] = new String[childrenlist(wid).size()];
        for (int i = 0; i < childrenlist(wid).size(); i++) {
            childs[i] = childrenlist(wid).get(i);

        }
        // The adapter holds child names in wdtlist order; the picked name is mapped back to an
        // SRNO through findwdtype.
        ArrayAdapter<String> subwdadap = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, childs);
        subwdt.get(latest).setAdapter(subwdadap);

        subwdt.get(latest).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Disabling locks this level so the recorded chain cannot change halfway through.
                // To change it, a new top-level type must be picked, which clears every level.
                subwdt.get(latest).setEnabled(false);
                String wid = "";
                wid = findwdtype(subwdt.get(latest).getText().toString().trim(), wdtlist);
                wdtid = wdtid + wid + ',';
                if (haschild(wid)) {
                    createsubwdt(wid);
                }else{
                    checkallentries = true;
                }
            }
        });
        // The view joins linearLayout, which clearll empties wholesale, so that container must
        // hold only these dynamic dropdowns.
        if (linearLayout != null) {
            linearLayout.addView(subwdt.get(latest));
        }
    }

    /**
     * Resets the dynamic sub work-type state. It must run before a new chain is built, or old
     * dropdowns would stay on screen and still count toward subwdt.
     */
    public void clearll() {
        linearLayout.removeAllViews();
        subwdt.clear();
        i = 0;
        checkallentries = false;
    }

    /**
     * A type is a child of wcode when wcode is one of the comma-separated entries in its PID. For
     * example, PID "3,7" makes a type a child of both 3 and 7. Matching is on the exact string,
     * with no trimming.
     */
    boolean haschild(String wcode) {
        for (WorkdoneType p : wdtlist) {
            if (p.getPID() != null && !p.getPID().equals("")) {
                String arr[] = p.getPID().split(",");
                for (String a : arr) {
                    if (a.equals(wcode)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns child names in wdtlist order. A type whose PID lists the same code twice is added
     * twice.
     */
    List<String> childrenlist(String wcode) {
        List<String> childs = new ArrayList<>();
        for (WorkdoneType p : wdtlist) {
            if (p.getPID() != null && !p.getPID().equals("")) {
                String arr[] = p.getPID().split(",");
                for (String a : arr) {
                    if (a.equals(wcode)) {
                        childs.add(p.getWORKDONETYPE());
                    }
                }
            }
        }
        return childs;
    }
}
