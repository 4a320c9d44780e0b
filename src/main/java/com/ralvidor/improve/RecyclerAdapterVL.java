/*
 * Shows a user's leaves, one leavelistuser row per Leave, with the date, "Full Day" or "Half Day",
 * and the description. A long press on a row opens a Yes/No dialog. Yes sends the API service's
 * deleteleave request for that leave's SRNO asynchronously through Retrofit's enqueue, and the
 * outcome is shown with TastyToast. The adapter never changes leavelist itself. A refreshed list
 * only comes from the ViewLeavesActivity started on success.
 */
package com.ralvidor.improve;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvidor.improve.Models.Leave;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecyclerAdapterVL extends RecyclerView.Adapter<RecyclerAdapterVL.MyViewHolder> {

    private List<Leave> leavelist;
    private Context mContext;

    public RecyclerAdapterVL(List<Leave> leavelist,Context mContext)
    {
        this.leavelist = leavelist;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LinearLayout v = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.leavelistuser,viewGroup,false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {

        // The date's string form is cut at the first "T" and only the part before it is shown, so
        // a value shaped like yyyy-MM-ddTHH:mm:ss displays just yyyy-MM-dd, and a value without
        // "T" is shown whole.
        String sdate = leavelist.get(position).getLEAVEDATE().toString();
        String[] ss = sdate.split("T");
        myViewHolder.tvdate.setText(ss[0]);
        // Only the exact string "F" counts as a full day; any other value, including "f" or an
        // empty string, is shown as Half Day.
        if(leavelist.get(position).getLEAVETYPE().equals("F"))
        {
            myViewHolder.tvtype.setText("Full Day");
        }
        else
        {
            myViewHolder.tvtype.setText("Half Day");
        }
        myViewHolder.tvdetails.setText(leavelist.get(position).getDESCRIPTION());

        // The long-press handler goes on the inner LinearLayout found by id, and it is replaced on
        // each bind so the captured position matches the row.
        myViewHolder.ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // One listener serves both dialog buttons and only acts on the positive one, so No
                // just closes the dialog.
                DialogInterface.OnClickListener alertclicked = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == DialogInterface.BUTTON_POSITIVE)
                        {
                            // The SRNO is read when Yes is pressed, using the position captured at
                            // bind time.
                            API.getService().deleteleave(leavelist.get(position).getSRNO()).enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                                {
                                    // An error status is reported as a failure; on success,
                                    // reopening ViewLeavesActivity reloads the list rather than
                                    // removing the row here.
                                    if (!response.isSuccessful()) {
                                        TastyToast.makeText(mContext,"Leave could not be deleted",Toast.LENGTH_SHORT,TastyToast.ERROR).show();
                                        return;
                                    }
                                    mContext.startActivity(new Intent(mContext,ViewLeavesActivity.class));
                                    TastyToast.makeText(mContext,"Leave has been deleted",Toast.LENGTH_SHORT,TastyToast.SUCCESS).show();
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    // Called when the request could not complete at all, for
                                    // example when the network fails, as opposed to an error
                                    // status from the server.
                                    TastyToast.makeText(mContext,"Leave could not be deleted",Toast.LENGTH_SHORT,TastyToast.ERROR).show();
                                }
                            });
                        }
                    }
                };

                AlertDialog.Builder alect = new AlertDialog.Builder(mContext).setMessage("Are you sure you want to delete this leave?")
                        .setPositiveButton("Yes",alertclicked).setNegativeButton("No",alertclicked);
                alect.show();

                // Returning false leaves the long press marked as not consumed.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if(leavelist != null)
        {
            return leavelist.size();
        }
        return 0;
    }

    /**
     * Caches the date, type and description views plus the layout that receives the long press.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tvdate;
        TextView tvtype;
        TextView tvdetails;

        LinearLayout ll;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);

            tvdate = (TextView) itemView.findViewById(R.id.leavedatetvll);
            tvtype = (TextView) itemView.findViewById(R.id.leavetypetvll);
            tvdetails = (TextView) itemView.findViewById(R.id.leavedetailstvll);

            ll = (LinearLayout) itemView.findViewById(R.id.llleavelistuser);
        }
    }
}
