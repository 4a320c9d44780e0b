/*
 * Lets the user tick several departments from the list given at construction, then hands the
 * result to the context it is attached to. onAttach casts that context to DeptSelectionListener,
 * so the host must implement it or attaching throws ClassCastException. onCreateDialog builds
 * either the checkable list with OK and Cancel or, when the list is empty, a message with Cancel
 * only. The checked states live in an array local to each dialog build, so nothing is kept between
 * openings.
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

import com.ralvidor.improve.Models.Department;

import java.util.List;

/**
 * Multi-choice list of departments. OK reports the chosen ids as a comma-terminated list ("2,4,")
 * and their count to the host activity.
 */
public class DeptSelector extends DialogFragment {
    List<Department> deptlist;
    DeptSelectionListener listener;

    /**
     * The list arrives by constructor; this annotation suppresses the lint check against fragment
     * constructors that take arguments.
     */
    @SuppressLint("ValidFragment")
    public DeptSelector(List<Department> deptlist) {
        this.deptlist = deptlist;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (DeptSelectionListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder;
        if (deptlist.size() > 0) {
            String[] names = new String[deptlist.size()];
            for (int i = 0; i < deptlist.size(); i++) {
                names[i] = deptlist.get(i).getDEPTNAME();
            }
            // Every entry starts unchecked. The click listener keeps this array in step with each
            // tick, since OK reads only the array.
            final boolean[] values = new boolean[deptlist.size()];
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
                    // Each checked index maps to the department at the same position. Example:
                    // with ids 1 to 4 and the second and fourth ticked, ids becomes "2,4," and
                    // selcount 2. With nothing ticked the listener still gets "" and 0.
                    String ids = "";
                    int selcount = 0;
                    for (int i = 0; i < values.length; i++) {
                        if (values[i]) {
                            ids += deptlist.get(i).getID() + ",";
                            selcount++;
                        }
                    }
                    listener.ondeptsSelected(ids, selcount);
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
            builder.setMessage("No Departments Found");
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        return builder.create();
    }

    public interface DeptSelectionListener {
        public void ondeptsSelected(String ids, int totaldepts);
    }
}
