/*
 * Date picker in a DialogFragment that opens at a caller-given day and reports the picked day as
 * text. newInstance keeps the start date in the arguments, which survive recreation. The listener
 * is held only in a field and is not restored. onCreateDialog reads the date back, and onDateSet
 * formats the pick.
 */
package com.ad.saferwatch.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker dialog that opens at the given date and hands the picked date to the listener as
 * "dd-MM-yyyy".
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String ARG_INITIAL_DATE = "initial_date";

    private OnDateSelectedListener listener;

    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }

    public static DatePickerFragment newInstance(OnDateSelectedListener listener, Calendar initialDate) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        // Stored as epoch milliseconds so that the Bundle can hold it and a recreated dialog
        // reopens at the same day.
        args.putLong(ARG_INITIAL_DATE, initialDate.getTimeInMillis());
        fragment.setArguments(args);
        // The listener cannot be put into the Bundle, so only this instance has it.
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar date = Calendar.getInstance();
        if (getArguments() != null) {
            // The default is now, so arguments without the key still open on today.
            date.setTimeInMillis(getArguments().getLong(ARG_INITIAL_DATE, date.getTimeInMillis()));
        }
        return new DatePickerDialog(requireContext(), this, date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // A fragment recreated by the system (after rotation) has no listener and drops the pick.
        if (listener != null) {
            // DatePicker months start at 0 and so get 1 added: day 7 with month 0 gives "07-01-"
            // followed by the four-digit year. Locale.US keeps the digits ASCII whatever the
            // device language.
            listener.onDateSelected(String.format(Locale.US, "%02d-%02d-%04d", dayOfMonth, month + 1, year));
        }
    }
}
