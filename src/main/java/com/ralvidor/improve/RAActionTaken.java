/*
 * RecyclerView adapter that binds each Workdone's details, time and DEPTID into an actiontakenlist
 * row. The caller's list is held by reference, so later changes to it show up only after the
 * adapter is notified.
 */
package com.ralvidor.improve;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvidor.improve.Models.Workdone;

import java.util.List;

public class RAActionTaken extends RecyclerView.Adapter<RAActionTaken.MyViewHolder> {

    private List<Workdone> wdlist;
    private Context mContext;

    public RAActionTaken(List<Workdone> wdlist, Context mContext) {
        this.wdlist = wdlist;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The cast assumes actiontakenlist has a LinearLayout root; any other root throws
        // ClassCastException.
        LinearLayout cv = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.actiontakenlist, parent, false);

        return new MyViewHolder(cv);
    }

    @Override
    public void onBindViewHolder(@NonNull RAActionTaken.MyViewHolder holder, int position) {
        try {
            holder.title.setText(wdlist.get(position).getDETAILS());
            try {
                String datetime=wdlist.get(position).getTIME();
                // The time is split at "T"; for example, "dateTtime" is shown as date, two spaces,
                // then time. With no "T", index 1 throws and the row shows "Date".
                String[] dateNtime=datetime.split("T");
                String dtnt=dateNtime[0]+"  "+dateNtime[1];
                holder.datetime.setText(dtnt);
            }catch (Exception e)
            {
                holder.datetime.setText("Date");
            }
            holder.wdtimetaken.setText(wdlist.get(position).getDEPTID());


        } catch (Exception e) {
            // Any other binding error is logged, leaving the remaining fields as last set on the
            // recycled holder.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list throws NullPointerException here.
        return wdlist.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Row views looked up once per holder and reused across binds.
         */
        TextView title, wdtimetaken,datetime;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.wdlistwdtype);
            wdtimetaken=itemView.findViewById(R.id.wdlistwdtimetaken);
            datetime=itemView.findViewById(R.id.wdlistdatetime);
        }
    }
}
