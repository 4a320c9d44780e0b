/*
 * Lists tasks awaiting closure, showing the assigned user's name, the task name and the project,
 * with buttons to close the task with a rating, keep it pending, or open ViewActionTaken. Close
 * sends a changed copy of the Task and keep-pending changes it in place, both through puttaskcr,
 * and on a success call getupdatedcrlist, which refetches the list and replaces crlist before
 * notifyDataSetChanged.
 * The close dialog's ratings come from the local DatabaseHelper rating master. The chosen rating
 * passes from the spinner callback to the submit click through the adapter-wide currentRating and
 * ratingid fields.
 */
package com.ralvidor.improve;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvidor.improve.Models.RatingMaster;
import com.ralvidor.improve.Models.Task;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecyclerAdapterCR extends RecyclerView.Adapter<RecyclerAdapterCR.MyViewHolder> {
    private List<Task> crlist;
    private List<User>userlist;
    private Context mContext;
    SpinAdapterRating adapterrating;
    RatingMaster currentRating;
    /**
     * Holds the SRNO, as a string, of the rating shown in the open close dialog.
     */
    String ratingid="3";

    /**
     * Refetches tasks for the username stored in PrefUtils. On an error status or a network
     * failure the old list stays and a toast is shown.
     */
    public void getupdatedcrlist(){
        String user=PrefUtils.getAppUsername(mContext);
        Call<List<Task>> call = API.getService().Gettaskrc(user);

        call.enqueue(new Callback<List<Task>>() {
            @Override
            public void onResponse(Call<List<Task>> call, Response<List<Task>> response) {
                if(!response.isSuccessful()){
                    onFailure(call, new Exception("HTTP "+response.code()));
                    return;
                }
                crlist=response.body();
                notifyDataSetChanged();
                Log.d("tasks call in adapter: ","success");
            }

            @Override
            public void onFailure(Call<List<Task>> call, Throwable t) {

                Toast.makeText(mContext, "Please check internet connection", Toast.LENGTH_SHORT).show();
                Log.d("tasks call: ","failed");
            }
        });

    }


    public RecyclerAdapterCR(List<Task> crlist,List<User>userlist, Context mContext) {
        this.crlist = crlist;
        this.mContext = mContext;
        this.userlist=userlist;
    }




    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        try {

            // USERID is a string parsed to int. A non-numeric value throws NumberFormatException,
            // which is caught below and leaves the rest of this row, including its listeners,
            // unbound.
            String username=findUser(Integer.parseInt(crlist.get(position).getUSERID()),userlist);
            holder.username.setText(username);
            holder.pdname.setText(crlist.get(position).getTASKNAME());
            holder.pdassignedon.setText(crlist.get(position).getPROJECT());

            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(mContext);
                    dialog.setContentView(View.inflate(mContext, R.layout.ratingdialog, null));
                    dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    MaterialSpinner spinner=dialog.findViewById(R.id.ratingdialogspinner);
                    Button btn=dialog.findViewById(R.id.ratingdialogbtn);
                    dialog.show();

                    // Converted to an array because SpinAdapterRating takes a RatingMaster array.
                    List<RatingMaster>ratinglist=DatabaseHelper.getInstance(mContext).getRatingMaster();
                    RatingMaster[] ratingmasterArray=new RatingMaster[ratinglist.size()];
                    ratingmasterArray=ratinglist.toArray(ratingmasterArray);

                    adapterrating=new SpinAdapterRating(mContext,android.R.layout.simple_spinner_item,ratingmasterArray);
                    spinner.setAdapter(adapterrating);

                    spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                            // Inside this callback, position is the spinner index and shadows the
                            // row position. The submit click below sees the row position again.
                            currentRating=adapterrating.getItem(position);
                            ratingid=currentRating.getSRNO().toString();
                        }
                    });
                    // Preselects the third rating in the list.
                    spinner.setSelectedIndex(2);
                    ratingid=adapterrating.getItem(2).getSRNO().toString();
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // A copy of the Task held in crlist is sent with status C and the
                            // chosen rating, so crlist keeps the server's state if the call
                            // fails. The dialog is dismissed whether the call succeeds or fails.
                            final Task task=crlist.get(position).copy();
                            task.setTASKSTATUS("C");
                            task.setRATING(ratingid);
                            Call<Task>putcall=API.getService().puttaskcr(task);
                            putcall.enqueue(new Callback<Task>() {


                                @Override
                                public void onResponse(Call<Task> call, Response<Task> response) {
                                    if(!response.isSuccessful()){
                                        onFailure(call, new Exception("HTTP "+response.code()));
                                        return;
                                    }
                                    Toast.makeText(mContext, "Task is completed", Toast.LENGTH_SHORT).show();
                                    getupdatedcrlist();
                                    dialog.dismiss();

                                }

                                @Override
                                public void onFailure(Call<Task> call, Throwable t) {
                                    Toast.makeText(mContext, "Request failed", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            });


                        }
                    });

                }
            });

            holder.keeppending.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Keep-pending sets status P only. The task's rating is left unchanged and no
                    // dialog is shown.
                    final Task task=crlist.get(position);
                    task.setTASKSTATUS("P");
                    Call<Task>putcall=API.getService().puttaskcr(task);
                    putcall.enqueue(new Callback<Task>() {
                        @Override
                        public void onResponse(Call<Task> call, Response<Task> response) {
                            if(!response.isSuccessful()){
                                onFailure(call, new Exception("HTTP "+response.code()));
                                return;
                            }
                            Toast.makeText(mContext, "Task has been kept pending", Toast.LENGTH_SHORT).show();
                            getupdatedcrlist();
                        }

                        @Override
                        public void onFailure(Call<Task> call, Throwable t) {
                            Toast.makeText(mContext, "Request failed ", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });

            holder.viewaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext,ViewActionTaken.class);
                    intent.putExtra("serialdata",(Serializable) crlist.get(position));
                    mContext.startActivity(intent);
                }
            });

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // crlist can be null when the constructor was given null or after a refetch that returned
        // no body.
        if(crlist!=null){
            return crlist.size();
        }else{
            return 0;
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LinearLayout v = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.crlist, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView pdname,pdassignedon,username;
        Button viewaction,close,keeppending;
        LinearLayout card;

        public MyViewHolder(View itemView) {
            super(itemView);
            pdname=itemView.findViewById(R.id.crlisttaskname);
            pdassignedon=itemView.findViewById(R.id.crlistproject);
            username=itemView.findViewById(R.id.crlistusername);
            close=itemView.findViewById(R.id.crlistclosetask);
            keeppending=itemView.findViewById(R.id.crlistkeeppending);
            card=itemView.findViewById(R.id.crlistcardview);
            viewaction=itemView.findViewById(R.id.crlistviewaction);
        }
    }

    /**
     * Scans userList linearly by ID. When no user matches it returns a single space rather than
     * null, so the row shows a blank name.
     */
    public String findUser(int usid, List<User>userList){
        for(User u:userList){
            if (u.getID()==usid){
                return u.getNAME();
            }
        }
        return " ";
    }

}
