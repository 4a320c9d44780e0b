/*
 * Screen where a user records one work entry: a date, a project, a chain of work types, a time
 * taken, type and details text, and sometimes an optional number. Projects and work types are read
 * from the local DatabaseHelper, and work types form a tree through comma-separated parent ids.
 * Each pick in the top-level work-type dropdown rebuilds a chain of sub-dropdowns that grows until
 * a type with no children is chosen. The chosen ids build up in wdtid, while checkallentries and
 * currentwdt record whether the chain is complete and whether the optional value field shows. On
 * save the input is checked, a Workdone is posted through API, and the returned time is posted
 * again as a TotalWorkdone; the form is cleared only after both calls succeed.
 */
package com.ralvidor.improve;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.button.MaterialButton;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvidor.improve.Models.Project;
import com.ralvidor.improve.Models.TotalWorkdone;
import com.ralvidor.improve.Models.Workdone;
import com.ralvidor.improve.Models.WorkdoneType;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnDateSetListener so a date chosen in a picker reaching this listener replaces the
 * entry date through onDateSet.
 */
public class WEnterUser extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    Button timeButton, projectdetailsbtn;
    /**
     * Time taken as "H:MM", sent to the server in the DEPTID field; it starts at ten minutes and
     * is reset to that after a successful save.
     */
    String timetaken = "00:10";
    private ArrayAdapter adapter;
    final Calendar c = Calendar.getInstance();
    /**
     * Captured once when the activity object is built; hour is only compared inside the time
     * picker's value listener.
     */
    final int hour = c.get(Calendar.HOUR_OF_DAY);
    final int minute = c.get(Calendar.MINUTE);
    int year = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Entry date as yyyy-MM-dd; set to today in onCreate, replaced by onDateSet, sent as TIME and
     * parsed again for the date checks on save.
     */
    String apistr;
    TextView tvdate;
    /**
     * Earliest date accepted on save, parsed with dateformat and compared to the selected date.
     */
    String beginDate = "2018-09-01";
    Date selectedDate, beginDateValue, currentDateValue;
    /**
     * One yyyy-MM-dd format shared for showing, sending and parsing dates, so all three agree.
     */
    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
    String projectid = "0";
    /**
     * wdtid holds the chosen work-type SRNOs, each followed by a comma, e.g. top type 3 then sub
     * type 7 gives "3,7,"; a new top-level pick restarts it.
     */
    String currentDate, prjselection, wdtselection, wdtid = "";
    static Dialog pickerDialog;
    AutoCompleteTextView projectspinner, wdtspinner;
    private ArrayAdapter adapterwdt;
    LinearLayout linearLayout, llopvalue;
    /**
     * Deepest work type chosen so far, or null; it decides whether the optional value is shown and
     * sent.
     */
    WorkdoneType currentwdt;
    EditText opvalue;

    ProgressDialog dialog;
    List<Project> projectlist = new ArrayList<>();
    List<WorkdoneType> wdtlist = new ArrayList<>();
    String wdtarr[];
    /**
     * Sub-type dropdowns in creation order, so index 0 is the first level below the top-level
     * type; each is also added to linearLayout.
     */
    List<AutoCompleteTextView> subwdt = new ArrayList<>();

    int i = 0;
    /**
     * Set after the first top-level pick so that later picks first tear down the old sub-type
     * chain.
     */
    boolean flag = false;
    /**
     * True only once the chosen chain ends on a type that has no children; save refuses the entry
     * while it is false.
     */
    boolean checkallentries = false;


    /**
     * Builds one dropdown listing the children of the given parent SRNO and appends it to the
     * container; choosing an item locks it, adds its id to wdtid and either adds the next level or
     * marks the chain complete.
     */
    public void createsubwdt(final String wditem) {
        subwdt.add(new AutoCompleteTextView(getApplicationContext()));
        // Index of this dropdown, captured final so its listeners keep pointing at it after deeper
        // levels are appended.
        final int latest = subwdt.size() - 1;
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subwdt.get(latest).setLayoutParams(buttonParams);
        buttonParams.setMargins(30, 30, 30, 30);
        subwdt.get(latest).setHint("Sub WorkType");
        Drawable shape = getResources().getDrawable(R.drawable.ms__drop_down_shadow);
        subwdt.get(latest).setBackground(shape);
        subwdt.get(latest).setMaxLines(1);
        subwdt.get(latest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subwdt.get(latest).showDropDown();
            }
        });


        List<String> sublist = childrenlist(wditem);
        String[] child = new String[sublist.size()];

        // Copies child names into the adapter array; childrenlist is rebuilt on each call but
        // gives the same names because wdtlist does not change here.
        for (int i = 0; i < childrenlist(wditem).size(); i++) {
            child[i] = childrenlist(wditem).get(i);
        }
        ArrayAdapter adapterwdt = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, child);
        subwdt.get(latest).setAdapter(adapterwdt);

        subwdt.get(latest).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Locking the level means the chain can only be changed by picking a top-level
                // type again, which clears every sub-level.
                subwdt.get(latest).setEnabled(false);
                // Lookup is by exact name, so if two types share a name the first one in wdtlist
                // wins.
                String itemid = findwdtype(subwdt.get(latest).getText().toString().trim(), wdtlist);
                wdtid += itemid + ",";
                setcurrentwdt(itemid);
                // Recursion adds one dropdown per tree level, so the chain depth follows the data.
                if (haschild(itemid)) {
                    createsubwdt(itemid);
                } else{
                    checkallentries = true;
                }
            }
        });
        // Without the container the dropdown stays in subwdt but is not shown.
        if (linearLayout != null)
            linearLayout.addView(subwdt.get(latest));
    }

    /**
     * Resets the sub-type chain: removes its views, forgets the dropdowns, marks the chain
     * incomplete and hides the optional value; wdtid is left for the caller to set.
     */
    public void clearll() {
        linearLayout.removeAllViews();
        subwdt.clear();
        i = 0;
        checkallentries=false;
        setcurrentwdt("");
    }

    // The last chosen (sub)type; its OPVALUEFLAG "1" asks for the optional value.
    void setcurrentwdt(String itemid) {
        // The loop has no break, so if several types share an SRNO the last one is kept; no match
        // leaves null and hides the value field.
        currentwdt = null;
        for (WorkdoneType t : wdtlist) {
            if (t.getSRNO().toString().equals(itemid))
                currentwdt = t;
        }
        llopvalue.setVisibility(currentwdt != null && "1".equals(currentwdt.getOPVALUEFLAG()) ? View.VISIBLE : View.GONE);
    }

    /**
     * PID lists parent SRNOs split on commas, so a type with PID "3,5" is a child of both 3 and 5;
     * the match is exact, with no trimming, so "3, 5" makes " 5" rather than "5".
     */
    boolean haschild(String itemid) {
        for (WorkdoneType t : wdtlist) {
            if (t.getPID() != null) {
                if (!t.getPID().equals("")) {
                    String[] split = t.getPID().split(",");
                    for (String temp : split) {
                        if (temp.equals(itemid))
                            return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the names of the types naming this parent, in wdtlist order; a PID listing the same
     * parent twice adds the name twice.
     */
    List<String> childrenlist(String parent) {
        List<String> list = new ArrayList<>();
        for (WorkdoneType t : wdtlist) {
            if (t.getPID() != null) {
                if (!t.getPID().equals("")) {
                    String[] split = t.getPID().split(",");
                    for (String temp : split) {
                        if (temp.equals(parent))
                            list.add(t.getWORKDONETYPE());
                    }
                }
            }
        }

        return list;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_wenteruser);

            // Entry date and today's date both start as today; only apistr changes later, so today
            // stays the upper bound.
            apistr = dateformat.format(Calendar.getInstance().getTime());
            currentDate = dateformat.format(Calendar.getInstance().getTime());

            tvdate = findViewById(R.id.txtdateaddwd);
            tvdate.setText(apistr);


            linearLayout = findViewById(R.id.rootContainer);
            Drawable shape = getResources().getDrawable(R.drawable.ms__drop_down_shadow);

            Toolbar toolbar = findViewById(R.id.wentertoolbar);
            llopvalue = findViewById(R.id.llopvalue);
            llopvalue.setVisibility(View.GONE);
            opvalue = findViewById(R.id.editvalue);
            projectdetailsbtn = findViewById(R.id.projectdetailsbtn);

            opvalue.setText("");
            EditText wtype = findViewById(R.id.editTextwdtype);
            EditText wdetails = findViewById(R.id.editTextwdetails);
            MaterialButton addwd = findViewById(R.id.btnsavewd);

            final DatabaseHelper db = DatabaseHelper.getInstance(this);
            projectlist = db.getprojectlist();
            // Names are copied in projectlist order, so the adapter shows the project names as
            // stored.
            String stringarr[] = new String[projectlist.size()];

            for (int i = 0; i < projectlist.size(); i++) {
                stringarr[i] = projectlist.get(i).getPROJECTNAME();
            }

            projectspinner = findViewById(R.id.addwdprojectspinner);
            adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, stringarr);
            projectspinner.setAdapter(adapter);
            // Suggestions appear after one typed character, and a click opens the full list.
            projectspinner.setThreshold(1);
            projectspinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    projectspinner.showDropDown();
                }
            });


            wdtlist = db.getwdtlist();
            List<WorkdoneType> list=new ArrayList<>();

            // Top-level work types have no parent id
            for (WorkdoneType t:wdtlist){
                if(t.getPID()==null)
                    list.add(t);
                else if(t.getPID().equals("")){
                    list.add(t);
                }
            }

            wdtarr = new String[list.size()];

            for (int i = 0; i < list.size(); i++) {
                wdtarr[i] = list.get(i).getWORKDONETYPE();
            }
            wdtspinner = findViewById(R.id.addwdtspinner);

            adapterwdt = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, wdtarr);
            wdtspinner.setAdapter(adapterwdt);
            wdtspinner.setBackground(shape);

            wdtspinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wdtspinner.showDropDown();
                }
            });

            wdtspinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Resolves the chosen name to its SRNO, or "" when the trimmed text matches no
                    // type.
                    String itemid = findwdtype(wdtspinner.getText().toString().trim(),wdtlist);
                    // Replaces rather than appends, so a new top-level pick restarts the id list.
                    wdtid = itemid+",";
                    // The first pick has no chain to remove; later picks call clearll before
                    // building the new chain.
                    if (!flag) {
                        flag = true;
                        if (haschild(itemid))
                            createsubwdt(itemid);
                        else
                            checkallentries = true;
                    } else {
                        clearll();
                        if (haschild(itemid))
                            createsubwdt(itemid);
                        else
                            checkallentries = true;
                    }

                    // Runs after clearll, which hides the value field, so the field ends up
                    // matching the newly chosen type.
                    setcurrentwdt(itemid);
                }
            });

            timeButton = findViewById(R.id.timepicker);
            // The button shows "0:10" while timetaken is "00:10"; both contain ":" and split to 0
            // and 10.
            timeButton.setText("0:10");
            timeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimePickerDialog();

                }
            });

            Button adddate = findViewById(R.id.btnseldateaddwd);

            adddate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the date picker fragment; the entry date changes only through
                    // onDateSet.
                    DialogFragment dialogFragment = new DatePickerFragment();
                    dialogFragment.show(getSupportFragmentManager(), "date picker");
                }
            });

            toolbar.setNavigationIcon(R.drawable.backicon);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes back, then finishes the activity so it is not kept on the stack.
                    onBackPressed();
                    finish();
                }
            });


            projectdetailsbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Looks up the details of the project whose name exactly matches the text; an
                    // unknown name or empty details shows the no-details message.
                    String projectdetails = findprojectdetails(projectspinner.getText().toString(), projectlist);

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    };

                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(WEnterUser.this);

                    if (projectdetails != null && !projectdetails.equals(""))
                        builder.setMessage(projectdetails).setPositiveButton("Close",
                                dialogClickListener).show();
                    else
                        builder.setMessage("No Details for this Project!").setPositiveButton("Close",
                                dialogClickListener).show();
                }
            });


            // Save handler: checks filled fields, then valid project and type, then a complete
            // chain, then the date range, before building and sending the entry.
            addwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog = new ProgressDialog(getApplicationContext());
                    // The progress dialog is shown first, so each exit path below must dismiss it.
                    dialog = ProgressDialog.show(WEnterUser.this, "Processing...", "Please Wait");

                    EditText wtype = findViewById(R.id.editTextwdtype);
                    EditText wdetails = findViewById(R.id.editTextwdetails);
                    String wtypestr = wtype.getText().toString();
                    String wdetailsstr = wdetails.getText().toString();
                    String wtimestr = timeButton.getText().toString();
                    // Both ids are strings, or "" when the typed text matches no project or
                    // top-level-list name exactly.
                    String wprstr = findproject(projectspinner.getText().toString(), projectlist);
                    String wwdtstr = findwdtype(wdtspinner.getText().toString(), wdtlist);


                    // The time only has to contain ":"; its parts are parsed only after the server
                    // returns them.
                    if (wtypestr.isEmpty() || wdetailsstr.isEmpty() || !wtimestr.contains(":")) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Please Enter all Details", Toast.LENGTH_SHORT).show();
                    } else if (wprstr == "" || wwdtstr == "") {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Project or Work Type is not valid", Toast.LENGTH_SHORT).show();
                    } else if(!checkallentries) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Select all Work type", Toast.LENGTH_SHORT).show();
                    } else {
                        //Check date validation
                        try {
                            // All three dates have no time of day, so an entry dated today is not
                            // after today and passes.
                            currentDateValue = dateformat.parse(currentDate);
                            beginDateValue = dateformat.parse(beginDate);
                            selectedDate = dateformat.parse(apistr);

                            if (selectedDate.after(currentDateValue)) {
                                Toast.makeText(WEnterUser.this, "Select date before current date",
                                        Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            } else if (selectedDate.before(beginDateValue)) {
                                Toast.makeText(WEnterUser.this, "Select date after 01-09-2018",
                                        Toast.LENGTH_SHORT).show();
                                dialog.dismiss();

                            } else {
                                // Fills the entry from the form and the stored user, company and
                                // reporting-manager values.
                                Workdone w = new Workdone();

                                w.setTIME(apistr);
                                w.setTYPE(wtypestr);
                                w.setDETAILS(wdetailsstr);
                                // DEPTID carries the time taken, and the server's copy of it is
                                // read back after posting.
                                w.setDEPTID(timetaken);
                                w.setUSERID(PrefUtils.getAppIdno(getApplicationContext()));
                                w.setCMPCODE(PrefUtils.getAppCC(getApplicationContext()));
                                w.setREPORTINGMG(PrefUtils.getApprpmg(getApplicationContext()));
                                w.setPROJECT(wprstr);
                                // Drops the trailing comma, e.g. "3,7," is sent as "3,7".
                                w.setWDTYPE(removelastchar(wdtid));
                                // Rating and task id are fixed values for entries made on this
                                // screen.
                                w.setRATING("3");
                                w.setTASKID(0);

                                try {
                                    // The optional value is sent only when the deepest type's
                                    // OPVALUEFLAG is "1"; an empty field or any other case sends
                                    // 0.
                                    if(currentwdt!=null){
                                        if(currentwdt.getOPVALUEFLAG().equals("1")) {
                                            if(opvalue.getText().toString().equals(""))
                                                w.setOPTIONALVALUE(0);
                                            else
                                            w.setOPTIONALVALUE(Integer.parseInt(opvalue.getText().toString()));
                                        }
                                        else
                                            w.setOPTIONALVALUE(0);
                                    }
                                    else
                                        w.setOPTIONALVALUE(0);

                                } catch (NumberFormatException e) {
                                    // Text that is not an integer or is outside the int range
                                    // falls back to 0, and the entry is still sent.
                                    w.setOPTIONALVALUE(0);
                                    e.printStackTrace();
                                }

                                // Asynchronous chain: the total is posted only from inside the
                                // success path of this call.
                                API.getService().createworkdone(w).enqueue(new Callback<Workdone>() {
                                    @Override
                                    public void onResponse(Call<Workdone> call, Response<Workdone> response) {
                                        // An error status has no body: nothing was saved, so the form is kept.
                                        if (!response.isSuccessful()) {
                                            dialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "Check your internet connection!", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        Log.d("WD Added", "Success");
                                        Workdone workdone = response.body();
                                        // Reads the time from the saved entry the server returns;
                                        // the split limit of 2 keeps everything after the first
                                        // colon as the minutes part.
                                        String strtime = workdone.getDEPTID();
                                        String[] split_time;
                                        split_time = strtime.split(":", 2);
                                        Double t1, t2, t;
                                        t1 = Double.parseDouble(split_time[0]);
                                        t2 = Double.parseDouble(split_time[1]);
                                        // Minutes become hundredths, not fractions of an hour:
                                        // "1:30" gives 1 + 30/100 = 1.30, and "0:10" gives 0.10.
                                        t = t1 + (t2 / 100);

                                        TotalWorkdone tw = new TotalWorkdone();
                                        tw.setCMPCODE(PrefUtils.getAppCC(getApplicationContext()));
                                        tw.setEMPID(PrefUtils.getAppIdno(getApplicationContext()));
                                        tw.setTOTALWORK(t);
                                        // The total is dated with the entry's TIME from the server
                                        // response.
                                        tw.setWORKDATE(workdone.getTIME());
                                        tw.setSRNO(1);

                                        // The form is cleared only when this second call also
                                        // succeeds.
                                        API.getService().posttotalworkdone(tw).enqueue(new Callback<TotalWorkdone>() {
                                            @Override
                                            public void onResponse(Call<TotalWorkdone> call, Response<TotalWorkdone> response) {
                                                if (!response.isSuccessful()) {
                                                    // A non-success status takes the same path as a
                                                    // network failure; onFailure does not use the null
                                                    // throwable.
                                                    onFailure(call, null);
                                                    return;
                                                }
                                                //Clear all Fields

                                                wtype.setText("");
                                                wdetails.setText("");
                                                timetaken = "00:10";
                                                timeButton.setText(timetaken);
                                                opvalue.setText("");

                                                // Removes the sub-type chain and hides the optional
                                                // value; flag stays true, so the next top-level pick
                                                // clears again.
                                                clearll();
                                                projectspinner.setText(null);
                                                wdtspinner.setText(null);

                                                Log.e("Totalwd call ", "successful");

                                                dialog.dismiss();
                                                Toast.makeText(getApplicationContext(), "Workdone Saved succesfully", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onFailure(Call<TotalWorkdone> call, Throwable t) {

                                                dialog.dismiss();
                                                Toast.makeText(getApplicationContext(), "Check your internet connection!", Toast.LENGTH_SHORT).show();

                                                Log.e("Totalwd call ", "failed");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(Call<Workdone> call, Throwable t) {
                                        // On failure the entry is not saved and the form keeps its
                                        // values so the user can retry.
                                        Log.d("WD Added failed", "Failure" + t.getMessage());
                                        dialog.dismiss();
                                        Toast.makeText(getApplicationContext(), "Check your internet connection!", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }
                        } catch (ParseException e) {
                            Toast.makeText(WEnterUser.this, "Please change date",
                                    Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }


                }
            });
        } catch (NumberFormatException E) {
            E.printStackTrace();
        }
    }

    /**
     * Removes at most one trailing comma; null, empty or comma-free input comes back unchanged.
     */
    public String removelastchar(String str) {
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == ',') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Returns the SRNO of the first project whose name matches exactly, or "" when none does.
     */
    public String findproject(String s, List<Project> plist) {
        for (Project p : plist) {
            if (p.getPROJECTNAME().equals(s)) {
                return p.getSRNO().toString();
            }
        }
        return "";
    }

    /**
     * Returns the first exact name match's details, which may be null, or "" for an unknown
     * project.
     */
    public String findprojectdetails(String s, List<Project> plist) {
        for (Project p : plist) {
            if (p.getPROJECTNAME().equals(s)) {
                return p.getDETAILS();
            }
        }
        return "";
    }

    /**
     * Returns the SRNO of the first type with exactly this name, or "" when none matches; the list
     * holds every type, not only top-level ones.
     */
    public String findwdtype(String s, List<WorkdoneType> wlist) {
        for (WorkdoneType p : wlist) {
            if (p.getWORKDONETYPE().equals(s)) {
                return p.getSRNO().toString();
            }
        }
        return "";
    }

    /**
     * Shows a dialog with hour and minute pickers, starting at 0 and 10; confirming writes "H:MM"
     * into timetaken and the button.
     */
    public void showTimePickerDialog() {

        try {
            final Dialog d = new Dialog(WEnterUser.this);
            d.setTitle("Time Picker");
            d.setContentView(R.layout.timedialog);
            Button b1 = (Button) d.findViewById(R.id.button1);
            Button b2 = (Button) d.findViewById(R.id.button2);
            final NumberPicker nopicker = (NumberPicker) d.findViewById(R.id.numberPicker1);
            final NumberPicker nopicker1 = (NumberPicker) d.findViewById(R.id.numberPicker2);

            // Hours 0 to 23 and, below, minutes 0 to 59; with wrapping off the wheels stop at the
            // ends.
            nopicker.setMaxValue(23);
            nopicker.setMinValue(0);
            nopicker.setWrapSelectorWheel(false);
            nopicker.setValue(0);
            // Blocking descendant focus keeps the picker's text from being edited by keyboard, so
            // only the wheel sets values.
            nopicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            nopicker1.setMaxValue(59);
            nopicker1.setMinValue(0);
            nopicker1.setWrapSelectorWheel(false);
            nopicker1.setValue(10);
            nopicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            nopicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int i, int i1) {

                    if (nopicker.getValue() ==  hour)
                    {
                        nopicker1.setMinValue(0);
                    }
                    else
                    {
                        nopicker1.setMinValue(0);
                    }
                }
            });


            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Minutes are padded to two digits but hours are not: hour 2 and minute 5 give
                    // "2:05".
                    timetaken = String.valueOf(nopicker.getValue() + ":" + String.format("%02d", nopicker1.getValue()));
                    timeButton.setText(timetaken);
                    d.dismiss();
                }
            });
            // Cancel closes the dialog and leaves the earlier time unchanged.
            b2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            d.show();
        } catch (Exception e) {
            // Any failure while building the dialog is only logged, and no dialog is shown.
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Only passes on to the default back behaviour.
        super.onBackPressed();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, hence the +1: month 8 and day 5 give "-09-05"; range
        // checks happen only on save.
        apistr = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth);
        tvdate.setText(apistr);
    }
}
