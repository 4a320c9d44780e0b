/*
 * Shows leave records, each with its ID, a full-day or half-day label and its description. The
 * list is only read here and is kept by reference.
 */
package com.ralvidor.improve;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvidor.improve.Models.Leave;

import java.util.List;

public class RecyclerAdapterOL extends RecyclerView.Adapter<RecyclerAdapterOL.MyViewHolder> {

    private List<Leave> leavelist;

    public RecyclerAdapterOL(List<Leave> leavelist) {
        this.leavelist = leavelist;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of the ollist layout must be a LinearLayout for this cast to succeed.
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ollist, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(v);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tvname.setText(leavelist.get(position).getID());
        // LEAVETYPE F is shown as Full Day and every other value as Half Day. A null LEAVETYPE
        // throws NullPointerException from equals.
        if(leavelist.get(position).getLEAVETYPE().equals("F")){
            holder.tvtype.setText("Full Day");
        }else{
            holder.tvtype.setText("Half Day");
        }

        holder.tvdetails.setText(leavelist.get(position).getDESCRIPTION());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        if(leavelist!=null){
            return leavelist.size();
        }else{
            return 0;
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvname,tvtype, tvdetails;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvname=itemView.findViewById(R.id.ollname);
            tvtype=itemView.findViewById(R.id.olltype);
            tvdetails=itemView.findViewById(R.id.olldetails);

        }
    }
}
