/*
 * Shows a multi-choice dialog of user names and reports the ids of the checked users to the
 * hosting activity. The user list arrives through the constructor, and onAttach takes the host as
 * the UserSelectionListener. Pressing OK collects the checked ids in list order and calls
 * onuserSelected with them and their count.
 */
package com.ralvidor.improve.chat;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.R;

import java.util.ArrayList;
import java.util.List;

public class AddMembers extends DialogFragment {
    List<User> userlist;
    /**
     * The OK handler fills this list, and the same list object is handed to the listener.
     */
    List<Integer> ids=new ArrayList<>();
    UserSelectionListener listener;

    @SuppressLint("ValidFragment")
    public AddMembers(List<User> userlist1) {
        this.userlist=userlist1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement UserSelectionListener; any other host fails here with a
        // ClassCastException.
        listener= (UserSelectionListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder;
        // An empty list gets a message-only dialog with just a cancel button, so the listener is
        // never called.
        if(userlist.size()>0) {
            String[] names = new String[userlist.size()];
            for (int i = 0; i < userlist.size(); i++) {
                names[i] = userlist.get(i).getNAME();
            }
            // values mirrors the check boxes by index and starts all false. The click listener
            // keeps it current, and OK reads it back against userlist using the same index.
            final boolean[] values = new boolean[userlist.size()];
            builder = new AlertDialog.Builder(getContext(), R.style.Dialog);
            builder.setMultiChoiceItems(names, values, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    values[which] = isChecked;
                }
            });
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With three users and the first and third checked, ids receives the ids of
                    // users 0 and 2 and selcount is 2.
                    int selcount=0;
                    for (int i = 0; i < values.length; i++) {
                        if (values[i]) {
                            ids.add(userlist.get(i).getID());
                            selcount++;
                        }
                    }
                    listener.onuserSelected(ids,selcount);
                }
            });

            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }else{
            builder = new AlertDialog.Builder(getContext(), R.style.Dialog);
            builder.setMessage("No Users Found");
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        return builder.create();
    }

    public interface UserSelectionListener{
        public void onuserSelected(List<Integer> id,int count);
    }
}
