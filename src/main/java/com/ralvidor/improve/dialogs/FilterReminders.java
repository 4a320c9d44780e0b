/*
 * Shows a dialog for choosing a from-date and a to-date and hands both to the host activity. Two
 * calendars start from the filter range saved in preferences, and each date row opens a picker
 * seeded with its calendar's current value, which updates that calendar and its label. The filter
 * button passes both calendars to the listener and closes the dialog. The host activity must
 * implement the listener interface.
 */
package com.ralvidor.improve.dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvidor.improve.R;
import com.ralvidor.improve.Utilities.PrefUtils;
import com.ralvidor.improve.utils.DateAndTimeUtil;

import java.util.Calendar;

public class FilterReminders extends DialogFragment {

    /**
     * Set in onAttach from the host context and called only from the filter button.
     */
    public FilterReminders.MyFilterListener listener;
    public interface MyFilterListener {
        void onFilter(Calendar from,Calendar to);
    }
    public Activity c;
    /**
     * Mutable start and end of the range; date picks change them in place and the same objects go
     * to the listener.
     */
    private Calendar fcalendar;
    private Calendar tcalendar;
    private int userId = 0;






    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // MyFilterListener.
        listener = (FilterReminders.MyFilterListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ButterKnife.bind(getActivity());
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.filter_reminders, null);
        // Both calendars start at the stored filter dates shown in the text views, so pressing
        // filter without picking a date keeps the range.
        fcalendar = DateAndTimeUtil.toCalendar(PrefUtils.getFromDate(getActivity()));
        tcalendar = DateAndTimeUtil.toCalendar(PrefUtils.getToDate(getActivity()));
        String appidno = PrefUtils.getAppIdno(getContext().getApplicationContext());
        // Throws NumberFormatException if the stored app id is not a decimal integer, so the
        // dialog cannot be built.
        userId = Integer.parseInt(appidno);

        final TextView fDateText = dialogLayout.findViewById(R.id.f_date);
        final TextView tDateText = dialogLayout.findViewById(R.id.t_date);
        // The labels show the saved filter range from preferences.
        fDateText.setText(PrefUtils.getFromDate(getActivity()));
        tDateText.setText(PrefUtils.getToDate(getActivity()));


        dialogLayout.findViewById(R.id.f_date_row).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2)
                    {
                        fcalendar.set(Calendar.YEAR, i);
                        fcalendar.set(Calendar.MONTH, i1);
                        fcalendar.set(Calendar.DAY_OF_MONTH, i2);
                        fDateText.setText(DateAndTimeUtil.toStringDate(fcalendar));
                    }
                },fcalendar.get(Calendar.YEAR),fcalendar.get(Calendar.MONTH),fcalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        dialogLayout.findViewById(R.id.t_date_row).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2)
                    {
                        tcalendar.set(Calendar.YEAR, i);
                        tcalendar.set(Calendar.MONTH, i1);
                        tcalendar.set(Calendar.DAY_OF_MONTH, i2);
                        tDateText.setText(DateAndTimeUtil.toStringDate(tcalendar));
                    }
                },tcalendar.get(Calendar.YEAR), tcalendar.get(Calendar.MONTH), tcalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        dialogLayout.findViewById(R.id.btn_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the fragment's own calendar objects, so later changes to them
                // affect both sides.
                listener.onFilter(fcalendar,tcalendar);
                dismiss();
            }
        });

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Dialog);


        builder.setView(dialogLayout);

        final AlertDialog dialog = builder.create();
        return dialog;
    }
}
