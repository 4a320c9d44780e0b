/*
 * Binds a list of users to smlist rows whose only view is the name TextView. The click handler is
 * attached to that TextView rather than to the whole row, and it is re-created on every bind so
 * that it refers to the row's current position.
 */
package com.ralvidor.improve;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvidor.improve.Models.User;

import java.io.Serializable;
import java.util.List;

/**
 * Lists users by name; tapping a name opens ViewMessgesActivity for that user.
 */
public class RecyclerAdapterSM extends RecyclerView.Adapter<RecyclerAdapterSM.MyViewHolder> {

    private List<User> userlist;
    Context mContext;

    public RecyclerAdapterSM(List<User> userlist,Context mContext)
    {
        this.mContext = mContext;
        this.userlist = userlist;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LinearLayout v = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.smlist,viewGroup,false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i)
    {

        // Any exception while binding is printed and swallowed, which can leave the row with stale
        // text or no click handler instead of stopping the list.
        try {
            myViewHolder.user.setText(userlist.get(i).getNAME());
            myViewHolder.user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Intent is built from mContext, so the activity is started from whatever
                    // context the adapter was given.
                    Intent intent = new Intent(mContext,ViewMessgesActivity.class);
                    // The User must be Serializable; ViewMessgesActivity reads it under the key "rasendmessage".
                    intent.putExtra("rasendmessage",(Serializable) userlist.get(i));
                    mContext.startActivity(intent);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // There is no null guard here, so userlist must be non-null before the RecyclerView asks
        // for a count.
        return userlist.size();
    }

    /**
     * Being static, the holder keeps no reference to the adapter and only caches the name view.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView user;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);

            user = (TextView) itemView.findViewById(R.id.smlistusername);
        }
    }
}
