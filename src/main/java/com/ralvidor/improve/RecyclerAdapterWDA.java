/*
 * Lists Workdone entries for an admin. Each wdadminlist row shows the user's name and several
 * entry fields, and a button opens a dialog with the entry's full details. User names are resolved
 * against mUsers, which is loaded from DatabaseHelper in onCreateViewHolder. RecyclerView creates
 * a holder before binding it, so mUsers is filled by the first bind. Because getItemViewType
 * returns the position, every row is its own view type, so holders are not shared between rows.
 */
package com.ralvidor.improve;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.Models.Workdone;
import com.ralvidor.improve.database.DatabaseHelper;

import java.util.List;

public class RecyclerAdapterWDA extends RecyclerView.Adapter<RecyclerAdapterWDA.MyViewHolder> {

    private List<Workdone> wdlist;
    private List<User> mUsers;
    private Context mcontext;

    public RecyclerAdapterWDA(List<Workdone> wdlist,Context mcontext)
    {
        this.wdlist = wdlist;
        this.mcontext = mcontext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LinearLayout v = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wdadminlist,viewGroup,false);
        MyViewHolder holder = new MyViewHolder(v);
        // This runs each time a holder is created. Since holders are not reused across positions
        // here, the user list is typically reloaded once per row shown.
        mUsers = DatabaseHelper.getInstance(mcontext).getUserList();
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int i) {
        try {
            // Every user is checked with no early exit, so when several users share the ID the
            // last one wins, and no match leaves the name empty.
            String wduser = "";
            for (User user : mUsers) {
                // The comparison uses the ID's string form, so ID 7 matches a USERID of "7" but
                // not "07".
                if (user.getID().toString().equals(wdlist.get(i).getUSERID())) {
                    wduser = user.getNAME();
                }
            }

            myViewHolder.wduser.setText(wduser);
            myViewHolder.title.setText(wdlist.get(i).getTYPE());
            myViewHolder.type.setText(wdlist.get(i).getWDTYPE());
            myViewHolder.wdtimetaken.setText(wdlist.get(i).getDEPTID());
            myViewHolder.wdadminproject.setText(wdlist.get(i).getPROJECT());

            myViewHolder.wddetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new dialog. Its width is set to fill the screen after the
                    // content view is set, with the height wrapping the content.
                    Dialog dialog = new Dialog(mcontext);
                    View dialogview = View.inflate(mcontext, R.layout.wddialog, null);
                    dialog.setContentView(dialogview);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    TextView textView = (TextView) dialog.findViewById(R.id.wddialogdetails);
                    textView.setText(wdlist.get(i).getDETAILS());
                    dialog.show();
                }
            });
        }
        catch (Exception e){
            // Any exception while binding is printed and swallowed, leaving the row partly filled
            // instead of stopping the list.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        // There is no null guard, so wdlist must be non-null.
        return wdlist.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so it identifies a slot in the list rather than a
        // particular Workdone entry.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row a distinct view type, which keeps RecyclerView
        // from recycling a row's holder into another position.
        return position;
    }

    /**
     * Static, so the holder keeps no adapter reference and only caches the six views found by id.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView wduser;
        TextView title;
        TextView type;
        TextView wdtimetaken;
        TextView wdadminproject;
        Button wddetails;


        public MyViewHolder(@NonNull View itemView) {

            super(itemView);

            wduser = (TextView) itemView.findViewById(R.id.wdadminlistwduser);
            title = (TextView) itemView.findViewById(R.id.wdadminlistwdtype);
            type = (TextView) itemView.findViewById(R.id.wdadminlistwddetails);
            wdtimetaken = (TextView) itemView.findViewById(R.id.wdadminlistwdtimetaken);
            wdadminproject = (TextView) itemView.findViewById(R.id.wdadminproject);
            wddetails = (Button) itemView.findViewById(R.id.wddetailsbtn);
        }
    }
}
