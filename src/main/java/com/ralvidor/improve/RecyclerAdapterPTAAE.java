/*
 * Binds AdminDashboard entries to rows of the ptaaelist layout, each row showing the entry's name
 * and PT number, and reports row taps to a listener. onCreateViewHolder inflates a row and wraps
 * it in MyViewHolder, whose constructor finds both text views and sets the click handler once per
 * holder. onBindViewHolder then only refills the text for whatever position a recycled holder now
 * shows.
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

import com.ralvidor.improve.Models.AdminDashboard;

import java.util.List;

public class RecyclerAdapterPTAAE extends RecyclerView.Adapter<RecyclerAdapterPTAAE.MyViewHolder>  {

    private List<AdminDashboard> adlist;
    private RecyclerAdapterListner listener;
    private Context context;

    public RecyclerAdapterPTAAE(Context context,List<AdminDashboard> adlist,RecyclerAdapterListner listener)
    {
        this.adlist = adlist;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LinearLayout v = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ptaaelist,viewGroup,false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        myViewHolder.username.setText(adlist.get(i).getNAME());
        myViewHolder.ptno.setText(adlist.get(i).getPTNUMBER());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before data arrives and
        // onBindViewHolder is then never called.
        if(adlist == null)
        {
            return 0;
        }
        return adlist.size();
    }

    /**
     * Holds the row's two text views so binding does not repeat findViewById for each position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView username;
        TextView ptno;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);

            username = (TextView) itemView.findViewById(R.id.tvptaaelistname);
            ptno = (TextView) itemView.findViewById(R.id.tvptaaelistno);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is read from the TextView when the tap happens, so a recycled row
                    // reports the name it currently shows rather than the one it showed when the
                    // holder was created.
                    listener.onPTASelected(username.getText().toString());
                }
            });
        }
    }

    /**
     * Receives the displayed name of the tapped row.
     */
    public interface RecyclerAdapterListner
    {
        void onPTASelected(String username);
    }
}
