/*
 * Shows the user's tasks as a list and gives each row three actions: view its action history, log
 * work against it, or move it toward closure through the web service. Rows bind from pdlist.
 * projectandwdt turns a task's numeric project id and comma-separated work-type ids into display
 * names, using reference lists that onCreateViewHolder loads from the local database. The save
 * dialog posts a Workdone entry, then posts a TotalWorkdone derived from the time the server
 * echoes back, and separately puts the task back with status "P". Each successful task update
 * calls getnewtasklist, which refetches the list and redraws every row. The fields projectname,
 * wdt, timetaken and mtimetaken are shared by all rows and are overwritten by each bind or dialog.
 */
package com.ralvidor.improve;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ralvidor.improve.Models.Project;
import com.ralvidor.improve.Models.Task;
import com.ralvidor.improve.Models.TotalWorkdone;
import com.ralvidor.improve.Models.Workdone;
import com.ralvidor.improve.Models.WorkdoneType;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecyclerAdapterPT extends RecyclerView.Adapter<RecyclerAdapterPT.MyViewHolder> implements TimePickerDialog.OnTimeSetListener{

    /**
     * Points at the time field of the most recently opened save dialog; the number picker and
     * onTimeSet both write into it.
     */
    TextView mtimetaken;
    int mHour, mMinute, mYear, mMonth, mDay;
    /**
     * projectname and wdt hold the names projectandwdt produced for the last task it resolved.
     * timetaken holds the last picked time and is not cleared when a new dialog opens.
     */
    String projectname="", wdt="", timetaken="";
    private Context mContext;
    /**
     * tasklist holds the last fetched response; pdlist is the list the rows are actually bound
     * from.
     */
    List<Task> tasklist;
    /**
     * Reference lists reloaded on each onCreateViewHolder and read by projectandwdt and
     * findprojectdetails.
     */
    List<Project> projectlist;
    List<WorkdoneType> wdtlist;
    List<Task> pdlist;

    /**
     * The caller's list is kept by reference, so rows show whatever it holds until the first
     * successful refetch replaces it.
     */
    public RecyclerAdapterPT(List<Task> pdlist, Context c) {
        this.mContext = c;
        this.pdlist = pdlist;
    }

    public void getnewtasklist() {

        // The stored user id selects whose tasks the server returns.
        String idno = PrefUtils.getAppIdno(mContext);

        Call<List<Task>> call1 = API.getService().getTask(idno);

        // Retrofit on Android delivers these callbacks on the main thread, so the list can be
        // swapped and the adapter notified directly.
        call1.enqueue(new Callback<List<Task>>() {
            @Override
            public void onResponse(Call<List<Task>> call, Response<List<Task>> response) {
                // A non-2xx response has no body, so it is handled as a failure.
                if (!response.isSuccessful()) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                tasklist = response.body();
                // After pdlist is replaced, notifyDataSetChanged rebinds every visible row from
                // the new list.
                pdlist = tasklist;
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<Task>> call, Throwable t) {
                Toast.makeText(mContext, "Please check internet connection", Toast.LENGTH_SHORT).show();
                Log.d("tasks call: ", "failed");
                // On failure the displayed list is kept, and tasklist is pointed back at it.
                tasklist = pdlist;
            }
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the layout's
        // root must be a LinearLayout for the cast to succeed.
        LinearLayout llt = (LinearLayout) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.pdlist, viewGroup, false);

        MyViewHolder mvh = new MyViewHolder(llt, mContext);


        DatabaseHelper db = DatabaseHelper.getInstance(mContext);

        // Loading here ensures the lists exist before the first bind, which calls projectandwdt
        // straight away.
        projectlist = db.getprojectlistForRef();
        wdtlist = db.getwdtlistForRef();

        return mvh;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int i) {

        // Only NumberFormatException is caught; any other exception thrown during the bind
        // propagates.
        try {
            // This overwrites the shared projectname and wdt for this row; each click handler
            // below resolves them again before use.
            projectandwdt(pdlist.get(i).getPROJECT(), pdlist.get(i).getTASKTYPE());
            myViewHolder.pdname.setText(pdlist.get(i).getTASKNAME());
            myViewHolder.pdassignedon.setText(pdlist.get(i).getASSIGNEDDATE());
            myViewHolder.pdassignedby.setText(pdlist.get(i).getASSIGNEDBY());

            // Codes N, P and R map to labels. Any other code shows "unknown" and leaves the
            // request button's visibility as the recycled view last had it.
            String status = "unknown";

            if (pdlist.get(i).getTASKSTATUS().equals("N")) {
                status = "New Task";
                myViewHolder.pdrequestbtn.setVisibility(View.GONE);
            }
            if (pdlist.get(i).getTASKSTATUS().equals("P")) {
                status = "Pending Task";
                myViewHolder.pdrequestbtn.setVisibility(View.VISIBLE);
            }
            if (pdlist.get(i).getTASKSTATUS().equals("R")) {
                status = "Requested for closure";
                myViewHolder.pdrequestbtn.setVisibility(View.GONE);
            }
            myViewHolder.taskstatus.setText(status);

            // The listeners index pdlist at click time, so after a refetch replaces the list the
            // same index can address a different task.
            final int position = i;

            myViewHolder.actiontaken.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // projectname and wdt hold the last bound row, so resolve them for this row
                    projectandwdt(pdlist.get(position).getPROJECT(), pdlist.get(position).getTASKTYPE());

                    // A new Task carries only the fields the action view needs, with PROJECT and
                    // TASKTYPE set to the resolved display names instead of ids.
                    Task serialtask = new Task();
                    serialtask.setTASKNAME(pdlist.get(position).getTASKNAME());
                    serialtask.setTASKDETAILS(pdlist.get(position).getTASKDETAILS());
                    serialtask.setASSIGNEDDATE(pdlist.get(position).getASSIGNEDDATE());
                    serialtask.setASSIGNEDBY(pdlist.get(position).getASSIGNEDBY());
                    serialtask.setEXPECTEDDATE(pdlist.get(position).getEXPECTEDDATE());
                    serialtask.setSRNO(pdlist.get(position).getSRNO());
                    serialtask.setTASKSTATUS(pdlist.get(position).getTASKSTATUS());
                    serialtask.setUSERID(pdlist.get(position).getUSERID());

                    serialtask.setPROJECT(projectname);
                    serialtask.setTASKTYPE(wdt);

                    Intent i = new Intent(mContext, ViewActionTaken.class);
                    // Passed under the key serialdata, the same key RecyclerAdapterPTA uses.
                    i.putExtra("serialdata", serialtask);
                    mContext.startActivity(i);
                }


            });

            myViewHolder.pdsavebtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // projectname and wdt hold the last bound row, so resolve them for this row
                    projectandwdt(pdlist.get(position).getPROJECT(), pdlist.get(position).getTASKTYPE());

                    // A new dialog is built on every click; its views are looked up on the dialog
                    // after setContentView.
                    final Dialog dialog = new Dialog(mContext);
                    View dialogView = View.inflate(mContext, R.layout.ptdialogsave, null);
                    dialog.setContentView(dialogView);
                    // Applied after setContentView so the window spans the screen width and sizes
                    // to its content's height.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    TextView pttv = (TextView) dialog.findViewById(R.id.ptdialogsavedetails);
                    TextView wdttv = (TextView) dialog.findViewById(R.id.typeofwork);
                    TextView pjttv = (TextView) dialog.findViewById(R.id.project);


                    String projecttem = "Project: " + projectname;
                    String wdttem = "Type of work: " + wdt;


                    pjttv.setText(projecttem);
                    wdttv.setText(wdttem);
                    pttv.setText("Details: " + pdlist.get(position).getTASKDETAILS());

                    TextView ptdexpdoc = (TextView) dialog.findViewById(R.id.ptdialogsaveexpdoc);
                    // Only the part before the first "T" is shown, so a yyyy-MM-ddTHH:mm:ss value
                    // shows as yyyy-MM-dd; a value with no T is shown whole.
                    ptdexpdoc.setText(pdlist.get(position).getEXPECTEDDATE().split("T")[0]);

                    final EditText mactiontaken = (EditText) dialog.findViewById(R.id.ptdialogsaveactiontaken);
                    // Kept in the shared field so the picker dialog and onTimeSet can write the
                    // chosen time into this dialog.
                    mtimetaken = (TextView) dialog.findViewById(R.id.ptdialogsavetimetaken);

                    Button savebtn = (Button) dialog.findViewById(R.id.ptdialogsavebtnsave);
                    Button closebtn = (Button) dialog.findViewById(R.id.ptdialogsavebtnclose);
                    Button pdetailsbtn = (Button) dialog.findViewById(R.id.projectdetailsbtn);


                    // Looked up once when the dialog opens, by display name rather than by id.
                    String projectdetails = findprojectdetails(projectname, projectlist);

                    pdetailsbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener body is empty because an AlertDialog button already
                            // dismisses the alert after a click.
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                            // A null result and an empty result both lead to the same "No Details"
                            // message.
                            if(projectdetails != null){
                                if(!projectdetails.equals("")){
                                    builder.setMessage(projectdetails).setPositiveButton("Close", dialogClickListener).show();
                                }
                                else{
                                    builder.setMessage("No Details for this Project!").setPositiveButton("Close", dialogClickListener).show();
                                }
                            }
                            else{
                                builder.setMessage("No Details for this Project!").setPositiveButton("Close", dialogClickListener).show();
                            }
                        }
                    });

                    dialog.show();

                    mtimetaken.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                final Dialog d = new Dialog(mContext);
                                d.setTitle("Time Picker");
                                d.setContentView(R.layout.timedialog);
                                Button b1 = (Button) d.findViewById(R.id.button1);
                                Button b2 = (Button) d.findViewById(R.id.button2);
                                final NumberPicker nopicker = (NumberPicker) d.findViewById(R.id.numberPicker1);
                                final NumberPicker nopicker1 = (NumberPicker) d.findViewById(R.id.numberPicker2);
                                // The hour picker allows 0 to 23, and the minute picker 0 to 59,
                                // with the minutes defaulting to 10.
                                nopicker.setMaxValue(23);
                                nopicker.setMinValue(0);
                                nopicker.setWrapSelectorWheel(false);
                                nopicker.setValue(0);
                                // Blocking descendant focus keeps the pickers' text fields from
                                // taking keyboard input, so values change only by scrolling.
                                nopicker.setDescendantFocusability(nopicker.FOCUS_BLOCK_DESCENDANTS);

                                nopicker1.setMaxValue(59);
                                nopicker1.setMinValue(0);
                                nopicker1.setWrapSelectorWheel(false);
                                nopicker1.setValue(10);
                                nopicker1.setDescendantFocusability(nopicker.FOCUS_BLOCK_DESCENDANTS);

                                nopicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                                    @Override
                                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                                        nopicker1.setMinValue(0);
                                    }
                                });
                                b1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Hours are unpadded and minutes zero-padded, so hour 2
                                        // and minute 5 give "2:05". This is the string the save
                                        // handler sends and later parses back.
                                        timetaken = String.valueOf(nopicker.getValue()) + ":" + String.format("%02d", nopicker1.getValue());


                                        mtimetaken.setText(timetaken);

                                        d.dismiss();
                                    }
                                });
                                b2.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        d.dismiss();
                                    }
                                });
                                d.show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                    savebtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Saving needs non-empty action text, a non-empty time field and a
                            // picked time; otherwise only the toast is shown and nothing is sent.
                            if (!mactiontaken.getText().toString().equals("") && !mtimetaken.getText().toString().equals("") && !timetaken.equals("")) {
                                Workdone work = new Workdone();
                                work.setUSERID(PrefUtils.getAppIdno(mContext));
                                // TYPE joins the task name and details with a single space.
                                work.setTYPE(pdlist.get(position).getTASKNAME() + " " + pdlist.get(position).getTASKDETAILS());
                                work.setDETAILS(mactiontaken.getText().toString());
                                Calendar c = Calendar.getInstance();
                                // The device's local time, formatted as yyyy-MM-dd HH:mm:ss.
                                SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String formattedDate = df1.format(c.getTime());
                                work.setTIME(formattedDate);
                                // The time-taken string travels in the DEPTID field; the server's
                                // echo of it is parsed in the response below.
                                work.setDEPTID(mtimetaken.getText().toString());


                                work.setCMPCODE(PrefUtils.getAppCC(mContext));
                                work.setREPORTINGMG(PrefUtils.getApprpmg(mContext));
                                work.setSRNO(0);
                                work.setTASKID(pdlist.get(position).getSRNO());
                                work.setRATING("3");
                                work.setOPTIONALVALUE(0);
                                // Ids, not resolved names, are sent for the work type and project,
                                // unlike in the action-taken view.
                                work.setWDTYPE(pdlist.get(position).getTASKTYPE());
                                work.setPROJECT(pdlist.get(position).getPROJECT());

                                // The workdone post, the task update below and the dialog
                                // dismissal all start from this click without waiting on each
                                // other, so the task update runs whether or not this post
                                // succeeds.
                                API.getService().createworkdone(work).enqueue(new Callback<Workdone>() {
                                    @Override
                                    public void onResponse(Call<Workdone> call, Response<Workdone> response) {
                                        // A non-2xx response has no body, so it is handled as a failure.
                                        if (!response.isSuccessful() || response.body() == null) {
                                            onFailure(call, new Exception("HTTP " + response.code()));
                                            return;
                                        }
                                        Log.v("added to wd", "workdone succesful");

                                        // Expects "H:MM" echoed back; a value with no colon counts as
                                        // whole hours.
                                        String tempTime = response.body().getDEPTID();

                                        // A limit of 2 keeps any further colons inside the minutes
                                        // part.
                                        String[] hourMin = tempTime.split(":", 2);

                                        Double hours = Double.parseDouble(hourMin[0]);

                                        // For "0:45" this gives 45, so the total below is 0 + 0.45
                                        // = 0.45.
                                        Double min = hourMin.length > 1 ? Double.parseDouble(hourMin[1]) : 0d;

                                        // hours with the minutes as hundredths, e.g. 2:30 -> 2.30
                                        Double totalWorkdone = hours + (min / 100d);

                                        Calendar c = Calendar.getInstance();
                                        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        String formattedDate = df1.format(c.getTime());

                                        TotalWorkdone twd = new TotalWorkdone();
                                        twd.setCMPCODE(PrefUtils.getAppCC(mContext));
                                        twd.setEMPID(PrefUtils.getAppIdno(mContext));
                                        twd.setTOTALWORK(totalWorkdone);
                                        twd.setWORKDATE(formattedDate);
                                        twd.setSRNO(1);

                                        // The total is posted only after the workdone post
                                        // succeeds. Both outcomes dismiss the save dialog, but
                                        // only success shows a toast.
                                        API.getService().posttotalworkdone(twd).enqueue(new Callback<TotalWorkdone>() {
                                            @Override
                                            public void onResponse(Call<TotalWorkdone> call, Response<TotalWorkdone> response) {

                                                Log.e("Totalwd call ", "successful");
                                                dialog.dismiss();
                                                Toast.makeText(mContext, "Saved to Workdone", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onFailure(Call<TotalWorkdone> call, Throwable t) {
                                                dialog.dismiss();
                                                Log.e("Totalwd call ", "failed");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(Call<Workdone> call, Throwable t) {
                                        Toast.makeText(mContext, "Check your internet!", Toast.LENGTH_SHORT).show();
                                    }
                                });

                                // A copy is sent, so the shared list item stays as the server has
                                // it if the update fails; a success refetches the list.
                                Task newtask = pdlist.get(position).copy();

                                // Status P marks the task pending, and the dialog's action text
                                // and time are copied into the update.
                                newtask.setTASKSTATUS("P");
                                newtask.setACTIONTAKEN(mactiontaken.getText().toString());
                                newtask.setDEPTID(mtimetaken.getText().toString());


                                API.getService().puttask(newtask).enqueue(new Callback<Task>() {
                                    @Override
                                    public void onResponse(Call<Task> call, Response<Task> response) {
                                        if (!response.isSuccessful()) {
                                            onFailure(call, new Exception("HTTP " + response.code()));
                                            return;
                                        }
                                        Toast.makeText(mContext, "Task status updated successfully", Toast.LENGTH_SHORT).show();
                                        // Refetching redraws the list with the status the server
                                        // now holds.
                                        getnewtasklist();
                                    }

                                    @Override
                                    public void onFailure(Call<Task> call, Throwable t) {
                                        Toast.makeText(mContext, "Task status not updated ", Toast.LENGTH_SHORT).show();
                                    }
                                });

                                // The dialog is dismissed right away; the callbacks above
                                // dismiss it again, which does nothing.
                                dialog.dismiss();
                            } else Toast.makeText(mContext, "Enter required fields", Toast.LENGTH_SHORT).show();
                        }
                    });
                    closebtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            // Compares the shown assigned-by text with the logged-in username. The assigner gets
            // "Close task", which sets status C; anyone else gets "Request Closure", which sets
            // status R.
            if (myViewHolder.pdassignedby.getText().toString().equals(PrefUtils.getAppUsername(mContext))) {
                myViewHolder.pdrequestbtn.setText("Close task");
                myViewHolder.pdrequestbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Task ntask = pdlist.get(position).copy();
                        ntask.setTASKSTATUS("C");
                        ntask.setACTIONTAKEN("-");
                        // Closing sends a fixed action text of "-" and a fixed rating of "3".
                        ntask.setRATING("3");


                        API.getService().puttask(ntask).enqueue(new Callback<Task>() {
                            @Override
                            public void onResponse(Call<Task> call, Response<Task> response) {
                                if (!response.isSuccessful()) {
                                    onFailure(call, new Exception("HTTP " + response.code()));
                                    return;
                                }
                                Toast.makeText(mContext, "Task is completed", Toast.LENGTH_SHORT).show();
                                getnewtasklist();
                            }

                            @Override
                            public void onFailure(Call<Task> call, Throwable t) {
                                Toast.makeText(mContext, "Task is not completed ", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            } else {
                myViewHolder.pdrequestbtn.setText("Request Closure");
                myViewHolder.pdrequestbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Task newtask = pdlist.get(position).copy();
                        newtask.setTASKSTATUS("R");
                        // A closure request sends "None" as the action text.
                        newtask.setACTIONTAKEN("None");

                        API.getService().puttask(newtask).enqueue(new Callback<Task>() {
                            @Override
                            public void onResponse(Call<Task> call, Response<Task> response) {
                                if (!response.isSuccessful()) {
                                    onFailure(call, new Exception("HTTP " + response.code()));
                                    return;
                                }
                                Toast.makeText(mContext, "Task status updated successfully", Toast.LENGTH_SHORT).show();
                                getnewtasklist();
                            }

                            @Override
                            public void onFailure(Call<Task> call, Throwable t) {
                                Toast.makeText(mContext, "Task status not updated ", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return pdlist.size();
    }

    /**
     * Callback for a TimePickerDialog. Both parts are zero-padded, so 9:05 becomes "09:05",
     * whereas the number picker gives "9:05". The text goes into the most recently opened dialog's
     * field.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        timetaken = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute);
        mtimetaken.setText(timetaken);
    }


    /**
     * Both fields are reset first, so a parse failure leaves them empty instead of keeping the
     * previous row's names.
     */
    public void projectandwdt(String project, String wdtString) {
        projectname = "";
        wdt = "";

        try {
            // parseInt runs on every iteration with the same input, so a non-numeric id throws on
            // the first project; an empty project list leaves the name empty without any parsing.
            for (Project p : projectlist) {
                // A non-numeric project id stops this loop and leaves projectname empty. With
                // duplicate SRNOs, the last match wins.
                if (p.getSRNO() == Integer.parseInt(project)) {
                    projectname = p.getPROJECTNAME().toString();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            // Ids "2,5" matching names A and B build "A - B - ", which is trimmed to "A - B". An
            // id with a space, as in "2, 5", fails parseInt and leaves wdt empty.
            String[] wdtarray = wdtString.split(",");
            String workdonetype = "";
            for (String wdtmember : wdtarray) {

                for (WorkdoneType wdtem : wdtlist) {

                    if (wdtem.getSRNO() == Integer.parseInt(wdtmember)) {

                        workdonetype = workdonetype + wdtem.getWORKDONETYPE() + " - ";

                    }
                }

            }
            // When nothing matched, the string is empty and wdt stays empty.
            if (workdonetype.length() > 3) {
                wdt = workdonetype.substring(0, workdonetype.length() - 3);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the details of the first project whose name equals the given one, or "" if none
     * matches. The result can still be null if that project's details are null.
     */
    private String findprojectdetails(String projectname, List<Project> list) {

        for (Project p : list) {
            if (p.getPROJECTNAME().equals(projectname)) {

                return p.getDETAILS();
            }
        }

        return "";
    }

    /**
     * Static holder that finds the row's views once so that binding does not search the layout
     * again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView pdname, pdassignedon, pdassignedby, taskstatus;
        Button actiontaken, pdsavebtn, pdrequestbtn;


        public MyViewHolder(View itemView, Context c) {
            super(itemView);
            pdname = (TextView) itemView.findViewById(R.id.pdlisttaskname);
            pdassignedon = (TextView) itemView.findViewById(R.id.pdlisttaskdate);
            pdassignedby = (TextView) itemView.findViewById(R.id.pdlistasgby);
            taskstatus = (TextView) itemView.findViewById(R.id.pdlisttaskstatus);
            pdsavebtn = (Button) itemView.findViewById(R.id.ptsave);
            pdrequestbtn = (Button) itemView.findViewById(R.id.ptrclosure);
            actiontaken = (Button) itemView.findViewById(R.id.ptlistviewwd);

        }
    }
}
