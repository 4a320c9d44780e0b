/*
 * Shows a list of tasks, each row with its name, its stored project value and a button that opens
 * ViewActionTaken for that task. Rows bind straight from the list passed in. Unlike
 * RecyclerAdapterPT, project ids are not resolved to names, and the bound task itself is passed on
 * instead of a newly built one.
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

public class RecyclerAdapterPTA extends RecyclerView.Adapter<RecyclerAdapterPTA.MyViewHolder> {


    private List<Task> pdlist;
    private List<User> userlist;
    private Context mContext;

    public RecyclerAdapterPTA(Context c, List<Task> pdlist, List<User> userlist) {
        this.pdlist = pdlist;
        this.userlist = userlist;

        mContext= c;

    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LinearLayout llt= (LinearLayout) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.ptalist,viewGroup,false);
        return new MyViewHolder(llt);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        myViewHolder.pdname.setText(pdlist.get(i).getTASKNAME());
        // The raw PROJECT value is shown, not a resolved project name.
        myViewHolder.project.setText(pdlist.get(i).getPROJECT());

        final int position =i;
        myViewHolder.actiontaken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i= new Intent(mContext,ViewActionTaken.class);
                // The bound task is passed under serialdata, the key RecyclerAdapterPT also uses;
                // at run time the cast requires Task to implement Serializable.
                i.putExtra("serialdata",(Serializable) pdlist.get(position));
                mContext.startActivity(i);

            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        if(pdlist ==null) return  0;
        else return pdlist.size();
    }


    /**
     * A non-static inner holder, so each instance keeps a reference to its adapter; it finds the
     * row's three views once.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView pdname,project;
        Button actiontaken;

        public MyViewHolder(View itemView) {
            super(itemView);
            pdname= (TextView) itemView.findViewById(R.id.ptalisttaskname);
            actiontaken= (Button) itemView.findViewById(R.id.ptalistviewaction);
            project= (TextView) itemView.findViewById(R.id.ptalistproject);
        }
    }
}
