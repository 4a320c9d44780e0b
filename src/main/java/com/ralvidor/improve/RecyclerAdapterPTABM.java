/*
 * Each row shows a task's name, the name of its user and a button that opens ViewActionTaken with
 * the whole task under the extra "serialdata". The name lookup is delegated to the hosting
 * context, which must be a PTAssignedByMe activity because binding casts mContext to it. userlist
 * is only read for that lookup, and row count and content come from pdlist by position.
 */
package com.ralvidor.improve;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvidor.improve.Models.Task;
import com.ralvidor.improve.Models.User;

import java.io.Serializable;
import java.util.List;

/**
 * Lists tasks with their assignees' names (from userlist) and a button that opens ViewActionTaken
 * for the chosen task.
 */
public class RecyclerAdapterPTABM extends RecyclerView.Adapter<RecyclerAdapterPTABM.MyViewHolder> {

    private List<Task> pdlist;
    private List<User> userlist;
    private Context mContext;

    public RecyclerAdapterPTABM(Context mContext,List<Task> pdlist,List<User> userlist)
    {
        this.pdlist = pdlist;
        this.userlist = userlist;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LinearLayout v = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ptabmlist,viewGroup,false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        myViewHolder.pdname.setText(pdlist.get(i).getTASKNAME());
        // The project field shows the name of the task's user, found by PTAssignedByMe.
        myViewHolder.project.setText(((PTAssignedByMe) mContext).findUsername(Integer.valueOf(pdlist.get(i).getUSERID()), userlist));
        // A new listener is set on every bind and captures the final position i, so a recycled
        // button opens the task for the row it now shows.
        myViewHolder.actiontaken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,ViewActionTaken.class);
                // The task is passed through the Intent as Serializable, so the cast fails at
                // click time if the Task object does not implement Serializable.
                intent.putExtra("serialdata",(Serializable) pdlist.get(i));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null task list yields no rows.
        if(pdlist == null)
        {
            return 0;
        }
        return pdlist.size();
    }

    /**
     * Caches the task name, user name and action button views of one ptabmlist row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView pdname;
        TextView project;
        Button actiontaken;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);

            pdname = (TextView) itemView.findViewById(R.id.ptalisttaskname);
            actiontaken = (Button) itemView.findViewById(R.id.ptalistviewaction);
            project = (TextView) itemView.findViewById(R.id.ptalistproject);
        }
    }

}
