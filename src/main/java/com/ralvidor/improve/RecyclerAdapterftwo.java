/*
 * Rows of the Comparison tab: one per employee, with the name and the period's totals of the
 * four hour lists TwoFragment parses (worked, not done, holiday, leave).
 */
package com.ralvidor.improve;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvidor.improve.Models.AdminDashboard;

import java.util.List;
import java.util.Locale;

public class RecyclerAdapterftwo extends RecyclerView.Adapter<RecyclerAdapterftwo.MyViewHolder> {

    /**
     * Held as handed in and may be null, which getItemCount treats as no rows.
     */
    private List<AdminDashboard> adlist;

    public RecyclerAdapterftwo(List<AdminDashboard> adlist) {
        this.adlist = adlist;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ftwolist, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        AdminDashboard ad = adlist.get(position);
        holder.tvname.setText(ad.getNAME());
        // Each line sums that employee's list for the period. Example: worked hours of 2.5, 3.0
        // and 1.25 add to 6.75, which prints as "Worked: 6.8 h".
        holder.tvworked.setText("Worked: " + total(ad.getWDHOURS()) + " h");
        holder.tvnotdone.setText("Not done: " + total(ad.getWNOTDONEHOURS()) + " h");
        holder.tvholiday.setText("Holiday: " + total(ad.getWDHOLIDAY()) + " h");
        holder.tvleaves.setText("Leave: " + total(ad.getPLEAVES()) + " h");
    }

    /**
     * Locale.US keeps a dot as the decimal mark whatever the device locale. An empty list gives
     * "0.0". The list and each element must be non-null, because the loop iterates it and unboxes
     * every Float.
     */
    private String total(List<Float> values) {
        float sum = 0;
        for (Float f : values) {
            sum += f;
        }
        return String.format(Locale.US, "%.1f", sum);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before any data exists.
        if (adlist != null) {
            return adlist.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvname, tvworked, tvnotdone, tvholiday, tvleaves;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvname = itemView.findViewById(R.id.ftwoname);
            tvworked = itemView.findViewById(R.id.ftwoworked);
            tvnotdone = itemView.findViewById(R.id.ftwonotdone);
            tvholiday = itemView.findViewById(R.id.ftwoholiday);
            tvleaves = itemView.findViewById(R.id.ftwoleaves);
        }
    }
}
