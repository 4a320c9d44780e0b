/*
 * Lists users by name. Tapping a name opens AssignTask with that User attached as an extra under
 * serialdatauser. The caller's list is kept by reference and read both at bind time and at click
 * time.
 */
package com.ralvidor.improve;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvidor.improve.Models.User;

import java.io.Serializable;
import java.util.List;

public class RecyclerAdapterAT extends RecyclerView.Adapter<RecyclerAdapterAT.MyViewHolder> {
    private List<User> userlist;
    String str,apistr;
    Context mContext;

    public RecyclerAdapterAT(List<User> userlist, Context mContext) {
        this.mContext = mContext;
        this.userlist = userlist;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Any exception while binding is printed, and the row keeps whatever text and listener it
        // had from an earlier binding.
        try {
            holder.user.setText(userlist.get(position).getNAME());
            holder.user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext,AssignTask.class);
                    // The cast selects the Serializable overload of putExtra. The position used is
                    // the one captured when this row was bound.
                    intent.putExtra("serialdatauser",(Serializable) userlist.get(position));
                    mContext.startActivity(intent);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return userlist.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The root of the atlist layout must be a RelativeLayout, or this cast throws
        // ClassCastException.
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.atlist, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView user;
        public MyViewHolder(View itemView) {
            super(itemView);
            user = itemView.findViewById(R.id.atlistusername);
        }
    }

}
