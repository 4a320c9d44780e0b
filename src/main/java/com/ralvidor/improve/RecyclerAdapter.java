/*
 * Shows a list of Workdone entries as cards with type, work type, project and department values,
 * plus a details button that opens a dialog with the entry's details text. An edit button appears
 * only on recent entries and opens EditWorkdone. The edit cut-off is computed in
 * onCreateViewHolder into the shared newDate field and read in onBindViewHolder, which relies on
 * RecyclerView always creating a holder before it binds one. The list is kept by reference and
 * read at bind and click time.
 */
package com.ralvidor.improve;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvidor.improve.Models.Workdone;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {
    private List<Workdone> wdlist;
    private Context mContext;
    /**
     * Only the leading date of the TIME string is read, because SimpleDateFormat.parse ignores
     * trailing text. Each entry therefore compares as midnight of its own date.
     */
    SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd");
    Calendar calender;
    /**
     * Holds the edit cut-off: seven days before the moment the latest holder was created. It is
     * null until onCreateViewHolder first runs.
     */
    Date newDate;

    public RecyclerAdapter(List<Workdone> wdlist, Context mContext) {
        this.wdlist = wdlist;
        this.mContext = mContext;
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        try {
            holder.title.setText(wdlist.get(position).getTYPE());
            holder.wdtype.setText(wdlist.get(position).getWDTYPE());
            holder.wdproject.setText(wdlist.get(position).getPROJECT());
            holder.wdtimetaken.setText(wdlist.get(position).getDEPTID());
            holder.wddetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(mContext);
                    dialog.setContentView(View.inflate(mContext, R.layout.wddialog, null));
                    dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    TextView tv = dialog.findViewById(R.id.wddialogdetails);
                    tv.setText(wdlist.get(position).getDETAILS());
                    dialog.show();
                }
            });
            // Uses the position captured at bind time and puts the whole Workdone into the intent
            // under the key editwdserialdata.
            holder.wdeditbtn.setOnClickListener(view -> {
                        Workdone wd = wdlist.get(position);
                        Intent intent = new Intent(mContext, EditWorkdone.class);
                        intent.putExtra("editwdserialdata", wd);
                        mContext.startActivity(intent);
                    }
            );
            // Hidden until the entry's date shows it is recent, also in a recycled holder.
            holder.wdeditbtn.setVisibility(View.GONE);
            String cdate = wdlist.get(position).getTIME();
            // A value shaped like yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm:ss, and only the
            // date part is then parsed. If TIME is null or doesn't start with a date, the catch
            // below skips the rest of this bind, so the edit button stays hidden.
            String wdate = cdate.replace("T", " ");
            // Worked case: if the holder was created on day D at 15:00, the cut-off is day D-7 at
            // 15:00. An entry dated D-7 parses to D-7 at 00:00, which is not after the cut-off, so
            // its edit button stays hidden; an entry dated D-6 shows it.
            Date newwdate = dateformat.parse(wdate);
            // Only entries from the last seven days can be edited
            if (newwdate.after(newDate)) {
                holder.wdeditbtn.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return wdlist.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LinearLayout v = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wdlist, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        calender=Calendar.getInstance();
        // Recomputed on every holder creation, so the cut-off follows the clock. Rows bound into
        // recycled holders use the value from the latest creation.
        calender.add(Calendar.DAY_OF_YEAR,-7);
        newDate=calender.getTime();
        return myViewHolder;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, wdtype, wdproject,wdtimetaken;
        Button wddetails,wdeditbtn;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.wdlistwdtype);
            wdtype = itemView.findViewById(R.id.wdlisttype);
            wdproject = itemView.findViewById(R.id.wdlistproject);
            wddetails = itemView.findViewById(R.id.wddetailsbtn);
            wdtimetaken=itemView.findViewById(R.id.wdlistwdtimetaken);
            wdeditbtn=itemView.findViewById(R.id.editwdbtn);
        }
    }


}
