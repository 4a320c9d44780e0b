/*
 * Drives a form for assigning a task to one or more users. A remote call fills the department
 * dropdown, and picking a department resets the form and fetches that department's work types and
 * projects in parallel. Work types form a tree through comma-separated parent IDs in PID. Choosing
 * a top-level type adds a chain of sub-type dropdowns into linearLayout, and each choice appends
 * its ID to wdtid until a type with no children sets checkallentries. The assign button checks
 * every field in a fixed order, builds a Task, posts it, and clears the form once the server
 * accepts it.
 */
package com.ralvidor.improve;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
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

import com.ralvidor.improve.Models.Department;
import com.ralvidor.improve.Models.Project;
import com.ralvidor.improve.Models.Task;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.Models.WorkdoneType;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignTask extends AppCompatActivity implements DatePickerDialog.OnDateSetListener , UsersSelector.UserSelectionListener{
    TextView nametv;
    Button expdatebtn;
    TextView expdatetv;
    AutoCompleteTextView projectspinner;
    AutoCompleteTextView tasktypespinner;
    private SpinAdapterDept deptadapter;
    private List<Department> deptlist;
    MaterialSpinner deptdropdown;
    /**
     * Set only when the department list has arrived; until then tapping the user label just shows
     * a toast, because UsersSelector is built from a department ID.
     */
    private boolean deptflag;
    ProgressDialog pd;
    TextInputEditText taskname;
    TextInputEditText taskdetails;
    Button assigntask;
    /**
     * Company code read once in onCreate and passed to the per-department work type and project
     * requests.
     */
    String cc;
    /**
     * Names of top-level work types only, in wdtlist order, backing the type dropdown; sub-types
     * never appear here.
     */
    String[] wdtarr;
    private ArrayAdapter adapter;
    private ArrayAdapter adapterwdt;
    List<Project> projectlist=new ArrayList<>();
    List<WorkdoneType> wdtlist=new ArrayList<>();
    /**
     * pid and wid hold the resolved IDs of the chosen project and top-level work type; the assign
     * button looks them up again on every press, and an empty value means the name did not
     * resolve.
     */
    String pid="";
    String wid="";
    /**
     * Comma-terminated chain of work type IDs from the top-level pick down through each sub-type,
     * e.g. "4," and then "4,9," after child 9 is picked; the trailing comma is stripped when the
     * task is built.
     */
    String wdtid="";
    /**
     * Comma-separated user IDs without a trailing comma, as stored by onuserSelected; empty means
     * nobody is selected.
     */
    String userids="";
    String deptid="";
    private LinearLayout linearLayout;
    /**
     * Sub-type dropdowns created by createsubwdt, in the order they were added to linearLayout;
     * clearll empties both together.
     */
    List<AutoCompleteTextView> subwdt=new ArrayList<>();
    int i=0;
    /**
     * False until the first top-level type pick; every later pick first tears down the existing
     * sub-type chain.
     */
    boolean flag=false;
    /**
     * True only once the last chosen work type has no children; the assign button refuses the form
     * while it is false.
     */
    boolean checkallentries=false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.assigntask);
        nametv =(TextView)findViewById(R.id.atuser);
        projectspinner=(AutoCompleteTextView)findViewById(R.id.atprojectspinner);
        tasktypespinner=(AutoCompleteTextView)findViewById(R.id.attypespinner);
        taskname=(TextInputEditText)findViewById(R.id.attaskname);
        taskdetails=(TextInputEditText)findViewById(R.id.attaskdetails);
        expdatebtn=(Button)findViewById(R.id.atdate);
        assigntask=(Button)findViewById(R.id.atassigntask);
        expdatetv=(TextView)findViewById(R.id.atdatetv);
        deptdropdown=(MaterialSpinner)findViewById(R.id.seldept);
        linearLayout=(LinearLayout)findViewById(R.id.rootContainer);
        pd=new ProgressDialog(this);
        pd.setMessage("Please wait...");
        Toolbar toolbar=(Toolbar)findViewById(R.id.attoolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        cc=PrefUtils.getAppCC(this);
        // A User passed in the intent is preselected as a one-user selection; the added comma
        // matches the format onuserSelected strips, so ID 12 becomes userids "12" and the label
        // "Selected 1 User".
        final User user=(User)getIntent().getSerializableExtra("serialdatauser");
        if(user!=null) onuserSelected(user.getID()+",",1);
        nametv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks are needed: UsersSelector takes deptid, so the departments must be
                // loaded and one of them chosen.
                if(deptflag){
                    if(deptid.equals(""))
                        Toast.makeText(getApplicationContext(),"Department not selected",Toast.LENGTH_SHORT).show();
                    else {
                        UsersSelector usersSelector = new UsersSelector(deptid);
                        usersSelector.show(getSupportFragmentManager(), "UserTypeSelector");
                    }
                }
                else Toast.makeText(getApplicationContext(),"Departments not yet Loaded",Toast.LENGTH_SHORT).show();

            }
        });

        // FILLING DEPT SPINNER
        final Call<List<Department>> deptcall = API.getService().getalldepts(PrefUtils.getAppCC(this));
        deptcall.enqueue(new Callback<List<Department>>() {
            @Override
            public void onResponse(@NonNull Call<List<Department>> call, @NonNull Response<List<Department>> response) {
                // With no body, deptflag stays false and the dropdown stays empty, so the user
                // label keeps refusing to open the picker.
                if (response.body() != null) {
                    deptflag=true;
                    deptlist=response.body();
                    Department[] deptarr= deptlist.toArray(new Department[deptlist.size()]);
                    deptadapter=new SpinAdapterDept(getApplicationContext(),android.R.layout.simple_spinner_dropdown_item,deptarr);

                    deptdropdown.setAdapter(deptadapter);
                    deptdropdown.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                            // A new department invalidates everything chosen for the old one: the
                            // sub-type chain, all resolved IDs, the typed names and the user
                            // selection.
                            clearll();
                            wdtid="";
                            wid="";
                            pid="";
                            tasktypespinner.setText("");
                            projectspinner.setText("");
                            userids="";
                            Department dept=deptadapter.getItem(position);
                            deptid=dept.getID().toString();
                            nametv.setText("Select User");
                            // The intent's user is reselected only when they belong to the newly
                            // chosen department; otherwise the label stays "Select User" with no
                            // users.
                            if(user!=null && deptid.equals(user.getDEPTID())) onuserSelected(user.getID()+",",1);
                            // Both requests below are asynchronous, so until their replies arrive
                            // the lists stay empty and every name lookup against them returns "".
                            if(wdtlist!=null)
                                wdtlist.clear();
                            if(projectlist!=null)
                                projectlist.clear();
                            //FILL WORKTYPE
                            Call<List<WorkdoneType>> wtcall=API.getService().getworkdonetypebydept(cc,deptid);
                            wtcall.enqueue(new Callback<List<WorkdoneType>>() {
                                @Override
                                public void onResponse(Call<List<WorkdoneType>> call, Response<List<WorkdoneType>> response) {
                                    // A missing body (error status) leaves the cleared list.
                                    if(response.body()==null){
                                        Toast.makeText(AssignTask.this,"Network connection slow",Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // wdtlist keeps every type, sub-types included; the dropdown
                                    // shows only roots, but name lookups and child searches scan
                                    // the whole list.
                                    wdtlist=response.body();
                                    List<WorkdoneType> wt=new ArrayList<>();
                                    for(WorkdoneType workdoneType:wdtlist)
                                    {       // keep only top-level work types (PID null or empty)
                                        if(workdoneType.getPID()==null)
                                            wt.add(workdoneType);
                                        else if(workdoneType.getPID().equals(""))
                                            wt.add(workdoneType);
                                            }
                                    wdtarr=new String[wt.size()];
                                    for(int i=0;i<wt.size();i++)
                                    wdtarr[i]=wt.get(i).getWORKDONETYPE();
                                    adapterwdt=new ArrayAdapter(AssignTask.this,
                                            android.R.layout.simple_spinner_dropdown_item,wdtarr);
                                    tasktypespinner.setAdapter(adapterwdt);
                                    // Tapping opens the full list without typing, but only once a
                                    // department is chosen.
                                    tasktypespinner.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(deptid=="")
                                            {
                                                Toast.makeText(getApplicationContext(),"Please Select Department",Toast.LENGTH_SHORT).show();
                                            }
                                            else
                                                tasktypespinner.showDropDown();
                                        }
                                    });
                                    tasktypespinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // The shown name is mapped back to its SRNO by the
                                            // first exact name match in the full list.
                                            String typeid=findwdtype(tasktypespinner.getText().toString().trim(),wdtlist);
                                            wdtid=typeid+",";
                                            // The first pick skips clearll because no chain exists
                                            // yet; every later pick drops the old chain so the new
                                            // top-level type starts fresh. wdtid is already
                                            // overwritten on the line above either way.
                                            if(!flag) {
                                                flag = true;
                                                // A type with children needs at least one sub-type
                                                // field before the form counts as complete; a leaf
                                                // completes it at once.
                                                if (haschild(typeid))
                                                    createsubwdt(typeid);
                                                else
                                                    checkallentries=true;
                                            }
                                            else{
                                                clearll();
                                                if(haschild(typeid))
                                                    createsubwdt(typeid);
                                                else
                                                    checkallentries=true;
                                            }


                                        }
                                    });
                                }

                                @Override
                                public void onFailure(Call<List<WorkdoneType>> call, Throwable t) {
                                    Toast.makeText(AssignTask.this,"Network connection slow",Toast.LENGTH_SHORT).show();
                                }
                            });
                            // FILL PROJECT
                            Call<List<Project>> pcall=API.getService().getprojectbydept(cc,deptid);
                            pcall.enqueue(new Callback<List<Project>>() {
                                @Override
                                public void onResponse(Call<List<Project>> call, Response<List<Project>> response) {
                                    // A null body leaves projectlist null and keeps whatever
                                    // adapter the field already had.
                                    projectlist=response.body();
                                    if(projectlist!=null) {
                                        String[] pr = new String[projectlist.size() ];
                                        for (int i = 0; i < projectlist.size(); i++)
                                            pr[i] = projectlist.get(i).getPROJECTNAME();
                                        adapter = new ArrayAdapter<String>(AssignTask.this,
                                                android.R.layout.simple_spinner_dropdown_item, pr);
                                        projectspinner.setAdapter(adapter);
                                        // Suggestions appear after a single typed character.
                                        projectspinner.setThreshold(1);
                                        projectspinner.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if(deptid=="")
                                                {
                                                    Toast.makeText(getApplicationContext(),"Please Select Department",Toast.LENGTH_SHORT).show();
                                                }
                                                else
                                                projectspinner.showDropDown();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(Call<List<Project>> call, Throwable t) {
                                    Toast.makeText(AssignTask.this,"Network connection slow",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Department>> call, @NonNull Throwable t) {
                Toast.makeText(AssignTask.this,"Network connection slow",Toast.LENGTH_SHORT).show();
            }
        });

        DatabaseHelper.getInstance(this);
        expdatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the date picker fragment; onDateSet in this activity writes the chosen
                // date into expdatetv.
                DatePickerFragment datePickerFragment=new DatePickerFragment();
                datePickerFragment.show(getSupportFragmentManager(),"date picker");
            }
        });

        assigntask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first: every refusing branch falls through to the hide at
                // the end of this handler, while the posting branch returns early and leaves the
                // dismiss to the reply callbacks.
                pd.show();
                // Typed or picked names are resolved to IDs here; if a lookup throws, the
                // exception is printed and pid and wid keep their earlier values, which the checks
                // below then judge.
                try{
                    pid=findproject(projectspinner.getText().toString(),projectlist);
                    wid=findwdtype(tasktypespinner.getText().toString(),wdtlist);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Checks run in this order: name and details filled, date chosen, name length,
                // project and type resolved, users selected, work type chain complete; the first
                // one that fails shows its toast and nothing is posted.
                if(!taskname.getText().toString().equals("") && !taskdetails.getText().toString().equals(""))
                {
                    // The label still holding its initial text means no date was picked, since
                    // onDateSet replaces it with a yyyy-MM-dd value.
                    if(expdatetv.getText().toString().equals("Exp date of completion")) {
                        Toast.makeText(AssignTask.this, "Please select expected date of completion", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // A name of exactly 150 characters is accepted; only 151 or more is
                        // refused.
                        if(taskname.getText().toString().length()>150)
                            Toast.makeText(AssignTask.this,"Task name should be less than 150 characters",Toast.LENGTH_SHORT).show();
                        else{
                            // The "Others" project resolves to "0", so it passes this check
                            // without matching a listed project.
                            if (pid!="" && wid!="") {
                                if(userids.equals(""))
                                {
                                    Toast.makeText(getApplicationContext(),"Please select users",Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    if(!checkallentries)
                                    {
                                        Toast.makeText(getApplicationContext(),"Select all Work type",Toast.LENGTH_SHORT).show();
                                    }
                                    else {
                                        // The assigned time is the device's local time with
                                        // seconds, while the expected date carries only the picked
                                        // day.
                                        Calendar calander = Calendar.getInstance();
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        String currentTime = simpleDateFormat.format(calander.getTime());
                                        Task task = new Task();
                                        // Every new task gets status "N" and rating "3"; the
                                        // company code and assigner come from stored preferences.
                                        task.setTASKSTATUS("N");
                                        task.setCMPCODE(PrefUtils.getAppCC(AssignTask.this));
                                        task.setUSERID(userids);
                                        task.setASSIGNEDBY(PrefUtils.getAppUsername(AssignTask.this));
                                        task.setASSIGNEDDATE(currentTime);
                                        task.setEXPECTEDDATE(expdatetv.getText().toString());
                                        task.setTASKNAME(taskname.getText().toString());
                                        task.setTASKDETAILS(taskdetails.getText().toString());
                                        task.setPROJECT(pid);
                                        // The whole chain is sent as the task type, e.g. "4,9,11,"
                                        // becomes "4,9,11".
                                        task.setTASKTYPE(removelastchar(wdtid));
                                        task.setRATING("3");

                                        Call<Task> assigntskpostcall = API.getService().assigntaskpost(task);
                                        assigntskpostcall.enqueue(new Callback<Task>() {
                                            @Override
                                            public void onResponse(Call<Task> call, Response<Task> response) {
                                                // The dialog is dismissed on both outcomes, so the
                                                // button cannot be pressed again while a post is
                                                // pending.
                                                pd.dismiss();
                                                if(!response.isSuccessful()){
                                                    Toast.makeText(AssignTask.this, "Task Assign has failed", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                Toast.makeText(AssignTask.this, "Task Assigned", Toast.LENGTH_SHORT).show();
                                                // On success the form returns to its initial labels,
                                                // but the chosen department and its fetched lists
                                                // stay, so another task for the same department can
                                                // be entered straight away.
                                                expdatetv.setText("Exp date of completion");
                                                taskname.setText("");
                                                taskdetails.setText("");
                                                tasktypespinner.setText("");
                                                projectspinner.setText("");
                                                nametv.setText("Select user");
                                                clearll();
                                                userids="";
                                                pid="";
                                                wid="";
                                            }

                                            @Override
                                            public void onFailure(Call<Task> call, Throwable t) {
                                                pd.dismiss();
                                                Toast.makeText(AssignTask.this, "Task Assign has failed", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        // The dialog stays up until the reply, so the task is posted once.
                                        return;
                                    }

                                }

                        }
                            else{
                                Toast.makeText(getApplicationContext(),"Project or Work Type is not valid",Toast.LENGTH_SHORT).show();
                            }}

                    }
                }
                else{
                    Toast.makeText(AssignTask.this, "Please fill task name and details", Toast.LENGTH_SHORT).show();

                }
                // Reached only when the form is refused; a post closes the dialog on its reply.
                pd.hide();
            }
        });
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, so 1 is added, and both parts are padded to two
        // digits: month 0 and day 5 become "01" and "05".
        String dateString=year+"-"+String.format("%02d", month+1)+"-"+String.format("%02d", dayOfMonth);
        expdatetv.setText(dateString);
    }

    /**
     * "Others" in either spelling maps to "0" without searching; otherwise the first project with
     * exactly that name gives its SRNO, and no match gives "". Untrimmed text is passed in, so
     * trailing spaces make the match fail.
     */
    public String findproject(String name,List<Project> projectsList)
    {
        if("Others".equals(name) || "others".equals(name))
            return "0";
        else{
            for(Project p: projectsList) {
                if (p.getPROJECTNAME().equals(name)) {
                    return p.getSRNO().toString();
                }
            }
        }
        return "";
    }
    /**
     * Exact name match in list order, so when two types share a name the first one in wdtlist
     * wins; no match returns "".
     */
    public String findwdtype(String name,List<WorkdoneType> wd)
    {
        for(WorkdoneType workdoneType:wd)
        {
            if(workdoneType.getWORKDONETYPE().equals(name))
                return workdoneType.getSRNO().toString();
        }
        return "";
    }

    /**
     * The count only shapes the label: 0 or 1 reads "User", 2 or more reads "Users".
     */
    @Override
    public void onuserSelected(String userids, int count) {
        this.userids=removelastchar(userids);
        String countselected;
        if(count<2) {
             countselected="Selected "+ count + " User";
        }
        else{
             countselected="Selected "+ count + " Users";
        }
        nametv.setText(countselected);
    }
    /**
     * Strips at most one trailing comma, so "1,2,," becomes "1,2,"; null, empty or comma-free
     * input comes back unchanged.
     */
    public String removelastchar(String s)
    {
        if (s == null || s.length() <= 0 || s.charAt(s.length() - 1) != ',')
            return s;
        else
            return s.substring(0, s.length() -1);

    }
    /**
     * Adds one dropdown listing the children of type s. Picking from it locks the field, appends
     * the child's ID to wdtid and recurses while children remain, e.g. root 4 with child 9 that
     * has leaf 11 yields two fields and wdtid "4,9,11,", with checkallentries set at 11.
     */
    public void createsubwdt(final String s)
    {
        subwdt.add(new AutoCompleteTextView(getApplicationContext()));
        // The index is captured so each field's listeners keep referring to that field even after
        // deeper fields are appended.
        final int latest=subwdt.size()-1;
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        subwdt.get(latest).setLayoutParams(params);
        params.setMargins(30,30,30,30);
        subwdt.get(latest).setHint("Sub WorkType");
        Drawable drawable=getResources().getDrawable(R.drawable.ms__drop_down_shadow);
        subwdt.get(latest).setBackground(drawable);
        subwdt.get(latest).setMaxLines(1);
        subwdt.get(latest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subwdt.get(latest).showDropDown();
            }
        });
        // childrenlist rescans wdtlist on every call, so the array size and each element come from
        // fresh but identical scans.
        String[] arr=new String[childrenlist(s).size()];
        for(int i=0;i<childrenlist(s).size();i++)
            arr[i]=childrenlist(s).get(i);
        ArrayAdapter adapter=new ArrayAdapter(getApplicationContext(),android.R.layout.simple_spinner_dropdown_item,arr);
        subwdt.get(latest).setAdapter(adapter);
        subwdt.get(latest).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Locking the field keeps wdtid in step with the chain, since it only ever grows;
                // the only way to change a sub-type is a new top-level pick, which clears the
                // chain.
                subwdt.get(latest).setEnabled(false);
                String typeid=findwdtype(subwdt.get(latest).getText().toString().trim(),wdtlist);
                wdtid=wdtid+typeid+",";
                if(haschild(typeid))
                    createsubwdt(typeid);
                else checkallentries=true;
            }
        });
        if(linearLayout!=null)
            linearLayout.addView(subwdt.get(latest));
    }
    /**
     * Empties the sub-type container and marks the chain incomplete; wdtid is left alone, and
     * callers reset or overwrite it themselves.
     */
    public void clearll()
    {
        linearLayout.removeAllViews();
        subwdt.clear();
        i=0;
        checkallentries=false;
    }
    /**
     * A PID may name several parents separated by commas, so a type can hang under more than one
     * parent; types with a null or empty PID are roots and are skipped.
     */
    boolean haschild(String id)
    {
        for(WorkdoneType workdoneType:wdtlist)
        {
            if(workdoneType.getPID()==null)
                continue;
            else if(workdoneType.getPID().equals(""))
                continue;
            else {
                String[] arr = workdoneType.getPID().split(",");
                for (String a : arr) {
                    if (a.equals(id))
                        return true;
                }
            }
        }
        return false;
    }
    /**
     * Returns child names in wdtlist order; a type that lists the same parent twice appears twice
     * in the result.
     */
    List<String> childrenlist(String id)
    {
        List<String> children=new ArrayList<>();
        for(WorkdoneType workdoneType:wdtlist)
        {
            if(workdoneType.getPID()==null)
                continue;
            else if(workdoneType.getPID().equals(""))
                continue;
            else {
                String[] arr = workdoneType.getPID().split(",");
                for (String a : arr) {
                    if (a.equals(id))
                        children.add(workdoneType.getWORKDONETYPE());
                }
            }
        }
        return children;
    }
}
