/*
 * Lists every employee's work-done total in the wdadminaelist layout with the username, the time
 * followed by " Hrs", and the employee id. Rows whose time is exactly "0" get a distinct
 * background. A row tap passes the employee id text shown in the row to the listener, which is set
 * once per holder in the constructor.
 */
package com.ralvidor.improve;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvidor.improve.Models.Twdallemp;

import java.util.List;

public class RecyclerAdapterWDAAP extends RecyclerView.Adapter<RecyclerAdapterWDAAP.MyViewHolder> {

    private List<Twdallemp> twdlist;
    private RecyclerAdapterListner listener;

    public RecyclerAdapterWDAAP(List<Twdallemp> twdlist,RecyclerAdapterListner listener)
    {
        this.twdlist = twdlist;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LinearLayout v = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wdadminaelist,viewGroup,false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        myViewHolder.username.setText(twdlist.get(i).getUSERNAME());
        // A stored time of "8" is displayed as "8 Hrs".
        myViewHolder.totaltime.setText(twdlist.get(i).getWDTIME()+" Hrs");
        myViewHolder.tvempid.setText(twdlist.get(i).getEMPID());
        // Only the exact string "0" selects the highlight, so "0.0" or "00" gets the normal
        // border. Both branches set a background because a recycled holder may still carry the
        // other one.
        if(twdlist.get(i).getWDTIME().equals("0"))
        {
            myViewHolder.mLinearLayout.setBackgroundResource(R.drawable.customforwdadminae);
        }
        else
        {
            myViewHolder.mLinearLayout.setBackgroundResource(R.drawable.customborder);
        }
    }

    @Override
    public int getItemCount() {
        // There is no null guard, so twdlist must be non-null.
        return twdlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView username;
        TextView totaltime;
        TextView tvempid;
        LinearLayout mLinearLayout;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);

            username = (TextView) itemView.findViewById(R.id.tvwdaaelistname);
            totaltime = (TextView) itemView.findViewById(R.id.tvwdaaelisttime);
            tvempid = (TextView) itemView.findViewById(R.id.tvempid);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.llwdadminallemp);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id comes from the row's TextView at tap time, so it matches the employee
                    // the recycled row currently shows.
                    listener.onPTASelected(tvempid.getText().toString());
                }
            });
        }
    }

    public interface RecyclerAdapterListner
    {
        /**
         * Receives the employee id text of the tapped row.
         */
        void onPTASelected(String empid);
    }
}
