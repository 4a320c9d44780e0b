/*
 * Lists users from the database by name and reports the tapped user's id and name to the host
 * activity. The stored category decides the query: "1" loads the full user list, "2" loads the
 * manager list, and any other value leaves the list empty. The host activity must implement the
 * listener interface.
 */
package com.ralvidor.improve.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.R;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class UserSelector extends DialogFragment {


    UserSelectionListener listener;
    public interface UserSelectionListener {
        public void onUserSelect(int id,String name);
    }
    List<User> userList = new ArrayList<>();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // UserSelectionListener.
        listener = (UserSelectionListener) context;
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatabaseHelper dp = new DatabaseHelper(getContext());
        if(PrefUtils.getAppcat(getContext()).equals("1")){
            userList = dp.getUserList();
        }
        else if(PrefUtils.getAppcat(getContext()).equals("2")){
            userList = dp.getUserListforManager();
        }

        String[] names = new String[userList.size()];
        // Names are built in list order, so the tapped row index in the click handler points at
        // the same user.
        for(int i = 0;i<userList.size();i++)
        {
            names[i]=userList.get(i).getNAME();
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), R.style.Dialog);
        dialog.setItems(names,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The click reads the in-memory list, so the database closed before the dialog
                // opens is never needed again.
                listener.onUserSelect(userList.get(which).getID(),userList.get(which).getNAME());
            }
        });
        dp.close();
        return dialog.create();
    }

}
