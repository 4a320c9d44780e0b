/*
 * Lists per-employee work-done totals from Twdallemp in the wdadminaelist layout, showing each
 * username and time. A row tap passes the displayed username to the listener. The click handler is
 * set once per holder in its constructor, and binding only sets the text.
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

public class RecyclerAdapterVLA extends RecyclerView.Adapter<RecyclerAdapterVLA.MyViewHolder> {

    private List<Twdallemp> twdlist;
    private RecyclerAdapterListner listener;

    public RecyclerAdapterVLA(List<Twdallemp> twdlist,RecyclerAdapterListner listener)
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
        // The time is shown as stored, with no unit appended.
        myViewHolder.totaltime.setText(twdlist.get(i).getWDTIME());
    }

    @Override
    public int getItemCount() {
        // There is no null guard, so twdlist must be set before the list is laid out.
        return twdlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView username;
        TextView totaltime;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);

            username = (TextView) itemView.findViewById(R.id.tvwdaaelistname);
            totaltime = (TextView) itemView.findViewById(R.id.tvwdaaelisttime);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is read from the row's TextView at tap time, so it matches what the
                    // recycled row currently shows.
                    listener.onUserSelected(username.getText().toString());
                }
            });
        }
    }

    public interface RecyclerAdapterListner
    {
        /**
         * Receives the username shown in the tapped row.
         */
        void onUserSelected(String username);
    }
}
