/*
 * Shows one conversation's messages in msglist rows: sender name, time and text. Sender ids arrive
 * as strings, are parsed to int and resolved against the userlist passed in. A long press offers
 * deletion by SRNO through the API service's deletemessage. On success the hosting activity, which
 * must be a ViewMessgesActivity because of the cast, is finished and restarted with userto under
 * "rasendmessage", the same key RecyclerAdapterSM uses to open it, so the conversation reloads.
 * userto is kept only for that restart.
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

import com.ralvidor.improve.Models.MessagesModel;
import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.database.DatabaseHelper;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecyclerAdapterVM extends RecyclerView.Adapter<RecyclerAdapterVM.MyViewHolder> {

    private List<MessagesModel> msglist;
    private List<User> userlist;
    private User userto;
    Context mContext;
    public RecyclerAdapterVM(List<MessagesModel> msglist,List<User> userlist,User userto, Context mContext)
    {
        this.msglist = msglist;
        this.userlist = userlist;
        this.userto = userto;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LinearLayout v = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.msglist,viewGroup,false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {

        // The outer handler catches only NumberFormatException, so other runtime exceptions raised
        // while binding still reach the caller.
        try {
            // The sender and recipient ids are strings; a non-numeric id leaves the sender blank,
            // as an unknown sender shows, and the rest of the row is still bound.
            String user = " ";
            try {
                // If MSGFROM is "12", this parses to 12 and findUser returns that user's name, or
                // " " when no user has ID 12.
                int id = Integer.parseInt(msglist.get(position).getMSGFROM());
                user = findUser(id, userlist);

                // The recipient is parsed after the sender name is assigned, so a non-numeric
                // MSGTO still leaves a valid sender name in place.
                int tid = Integer.parseInt(msglist.get(position).getMSGTO());
                // The recipient lookup result is discarded.
                findUser(tid, userlist);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            myViewHolder.msgfrom.setText(user);

            try {
                // The stored time is split at "T" and shown as date and time separated by two
                // spaces. A value without "T" makes ss[1] throw, as does a null time, and both
                // fall back to the placeholder "date".
                String smsgtime = msglist.get(position).getMSGTIME();
                String[] ss = smsgtime.split("T");
                String finalmsgtime = ss[0] + "  " + ss[1];
                myViewHolder.msgtime.setText(finalmsgtime);
            } catch (Exception e) {
                myViewHolder.msgtime.setText("date");
            }

            myViewHolder.msg.setText(msglist.get(position).getMSGTEXT());

            myViewHolder.ll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogInterface.OnClickListener alertclicked = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // The message's SRNO is read when Yes is pressed, using the
                                // position captured when the row was bound.
                                API.getService().deletemessage(msglist.get(position).getSRNO()).enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if (!response.isSuccessful()) {
                                            TastyToast.makeText(mContext, "Message could not be deleted", Toast.LENGTH_SHORT, TastyToast.ERROR).show();
                                            return;
                                        }
                                        ((ViewMessgesActivity)mContext).finish();
                                        // The finished activity is replaced by a new one for the
                                        // same recipient, so the list is rebuilt from the server
                                        // instead of this adapter removing the row.
                                        Intent intent = new Intent(mContext,ViewMessgesActivity.class);
                                        intent.putExtra("rasendmessage",userto);
                                        mContext.startActivity(intent);
                                        TastyToast.makeText(mContext, "Message has been deleted", Toast.LENGTH_SHORT, TastyToast.SUCCESS).show();
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        // Reached when the request itself fails, for example when
                                        // there is no network, rather than when the server returns
                                        // an error status.
                                        TastyToast.makeText(mContext, "Message could not be deleted", Toast.LENGTH_SHORT, TastyToast.ERROR).show();
                                    }
                                });
                            }
                        }
                    };

                    AlertDialog.Builder alect = new AlertDialog.Builder(mContext).setMessage("Are you sure to delete this message?")
                            .setPositiveButton("Yes", alertclicked).setNegativeButton("No", alertclicked);
                    alect.show();

                    // Returning false leaves the long press marked as not consumed.
                    return false;
                }
            });
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }

    }
    @Override
    public int getItemCount() {
        // A null message list yields zero rows.
        if(msglist != null)
        {
            return msglist.size();
        }
        else
        {
            return 0;
        }
    }

    /**
     * Scans the list in order and returns the first user whose numeric ID equals id. An empty list
     * or no match returns a single space, the same value the caller starts with.
     */
    public String findUser(int id,List<User> userlist)
    {
        for(User user : userlist)
        {
            if(user.getID().intValue() == id)
            {
                return user.getNAME();
            }
        }
        return " ";
    }

    /**
     * Reloads the user list from the DatabaseHelper singleton on each call and compares IDs with
     * Integer.equals, so a null userId never matches. The method returns null when no user has the
     * ID.
     */
    public User findUser(Integer userId)
    {
        List<User> users = DatabaseHelper.getInstance(mContext).getUserList();
        for(User user : users)
        {
            if(user.getID().equals(userId))
            {
                return user;
            }
        }
        return null;
    }
    /**
     * Static, so the holder keeps no reference to the adapter and only caches the row's views.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView msgfrom;
        TextView msgtime;
        TextView msg;
        LinearLayout ll;
        public MyViewHolder(@NonNull View itemView) {

            super(itemView);

            msgfrom = (TextView) itemView.findViewById(R.id.msglistmsgfrom);
            msg = (TextView) itemView.findViewById(R.id.msglistmessage);
            msgtime = (TextView) itemView.findViewById(R.id.msglisttime);

            ll = (LinearLayout) itemView.findViewById(R.id.llmsglist);
        }
    }
}
