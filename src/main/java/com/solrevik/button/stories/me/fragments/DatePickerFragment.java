/*
 * Date-picker dialog that opens on a given date with an optional upper bound, and publishes the
 * picked date as a Triplet of year, month and day on the default EventBus instead of returning it
 * through a callback.
 */
package com.solrevik.button.stories.me.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.solrevik.button.events.Triplet;
import com.solrevik.button.utils.ViewUtils;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * maxDate is in epoch milliseconds, as DatePicker.setMaxDate expects; pass 0 for no limit.
     */
    public static DatePickerFragment newInstance(int year, int month, int day, long maxDate) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = createArguments(year, month, day, maxDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        long maxDate = 0;
        // Use the current date as the default date in the picker
        int year;
        int month;
        int day;
        Bundle args = getArguments();
        // Without arguments the dialog opens on today with no max date; with arguments, any
        // missing key reads as 0, because the Bundle getters default to 0.
        if (args != null) {
            year = args.getInt("YEAR");
            month = args.getInt("MONTH");
            day = args.getInt("DAY");
            maxDate = args.getLong("MAX");
        } else {
            Calendar c = ViewUtils.getCalendar();
            c.setTimeInMillis(System.currentTimeMillis());
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // 0 is the no-limit sentinel, so a bound at exactly the epoch cannot be set.
        if (maxDate != 0) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        return dialog;
    }

    private static Bundle createArguments(int year, int month, int day, long maxDate) {
        Bundle args = new Bundle();
        args.putInt("YEAR", year);
        args.putInt("MONTH", month);
        args.putInt("DAY", day);
        args.putLong("MAX", maxDate);
        return args;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // month is zero-based as DatePickerDialog reports it, so March arrives as 2.
        org.greenrobot.eventbus.EventBus.getDefault().post(new Triplet(year, month, day));
    }
}
