/*
 * Builds a multi-choice dialog of users and returns the selection to the host activity. onAttach
 * takes the listener from the host before onCreateDialog runs. onCreateDialog then fills userlist
 * from DatabaseHelper and builds the dialog from it. The check state is one boolean array, shared
 * by the check listener and the OK handler. When no user matches, the dialog shows only a message
 * and Cancel, so the listener is never called.
 */
package com.ralvidor.improve;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.ralvidor.improve.Models.User;
import com.ralvidor.improve.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-choice list of users to assign a task to. An empty deptid lists the users the signed-in
 * user may assign to; otherwise the company's users of that department. OK reports the chosen ids
 * as a comma-terminated list ("5,7,") and their count to the host activity.
 */
public class UsersSelector extends DialogFragment {
    /**
     * Department id to filter on; the empty string switches onCreateDialog to the assignable-users
     * query instead.
     */
    String deptid;
    /**
     * Rows of the dialog in display order; names, the check array and the OK handler all index
     * into it by the same position.
     */
    List<User> userlist = new ArrayList<>();
    UserSelectionListener listener;

    @SuppressLint("ValidFragment")
    public UsersSelector(String deptid) {
        this.deptid = deptid;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement UserSelectionListener, or this cast throws
        // ClassCastException when the dialog attaches.
        listener = (UserSelectionListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatabaseHelper db = DatabaseHelper.getInstance(getContext());
        if (deptid.equals("")) {
            userlist = db.getUserListAssigneefor();
        } else {
            // Keeps only users whose DEPTID equals deptid exactly, appending them in the order
            // getUserList returns.
            for (User user : db.getUserList()) {
                if (deptid.equals(user.getDEPTID()))
                    userlist.add(user);
            }
        }

        AlertDialog.Builder builder;
        if (userlist.size() > 0) {
            String[] names = new String[userlist.size()];
            for (int i = 0; i < userlist.size(); i++) {
                names[i] = userlist.get(i).getNAME();
            }
            // Starts all false, so nothing is checked on open; the click listener updates it and
            // the OK handler reads it.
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
                    String ids = "";
                    int selcount = 0;
                    for (int i = 0; i < values.length; i++) {
                        if (values[i]) {
                            // Each checked id is followed by a comma. With ids 3, 8 and 12 and
                            // only the last checked, the host gets "12," and 1; with nothing
                            // checked it gets "" and 0, and the listener is still called.
                            ids += userlist.get(i).getID() + ",";
                            selcount++;
                        }
                    }
                    listener.onuserSelected(ids, selcount);
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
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

    public interface UserSelectionListener {
        public void onuserSelected(String userids, int count);
    }
}
