/*
 * Shows a month and year picker in a dialog fragment and reports the choice through the default
 * EventBus. onCreateDialog fills one spinner with the locale's twelve month names, preselected to
 * the current month, and another with fifty years counting up from the current year. The Set
 * button turns the two selected positions back into a one-based month and a full year, and posts
 * them in a Triplet with 1 as the third value.
 */
package com.solrevik.button.stories.common.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.solrevik.button.R;
import com.solrevik.button.events.Triplet;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class MonthYearPickerDialog extends DialogFragment {


    public static MonthYearPickerDialog newInstance() {
        MonthYearPickerDialog fragment = new MonthYearPickerDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        final LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.month_date_picker, null);

        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            // Index i is a zero-based month, the same numbering Calendar.MONTH uses, so spinner
            // positions and calendar months line up.
            months[i] = getMonth(i);
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, months);

        final Spinner monthSpinner = (Spinner) view.findViewById(R.id.month);
        monthSpinner.setAdapter(arrayAdapter);

        // Fifty years ascending from the current year, so position i always stands for yearCopy +
        // i; past years cannot be picked.
        final String[] years = new String[50];

        final Calendar calendar = Calendar.getInstance();
        final int yearCopy = calendar.get(Calendar.YEAR);
        int yearRun = yearCopy;
        int month = calendar.get(Calendar.MONTH);

        monthSpinner.setSelection(month, true);

        for (int i = 0; i < years.length; i++) {
            years[i] = "" + yearRun;
            yearRun++;
        }

        ArrayAdapter<String> yearsArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, years);

        final Spinner yearSpinner = (Spinner) view.findViewById(R.id.year);

        yearSpinner.setAdapter(yearsArrayAdapter);

        builder.setCancelable(true);

        // 10 dp converted to pixels, e.g. 20 px at density 2.0.
        int padding = (int) (getResources().getDisplayMetrics().density * 10);

        builder.setView(view, padding, padding, padding, padding);

        builder.setPositiveButton(getString(R.string.set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Positions are zero-based, so adding 1 makes January 1 and December 12.
                int selectedMonth = monthSpinner.getSelectedItemPosition() + 1;
                // Position 3 gives yearCopy + 3, the reverse of how the years array was filled.
                int selectedYear = yearCopy + yearSpinner.getSelectedItemPosition();

                EventBus.getDefault().post(new Triplet(selectedYear, selectedMonth, 1));

                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        Dialog dialog = builder.create();

        dialog.show();
        return dialog;
    }

    public String getMonth(int month) {
        // Reads the default locale's month names; month must be 0 to 11. The array
        // DateFormatSymbols returns has a thirteenth entry, which the loop above never reaches.
        return new DateFormatSymbols().getMonths()[month];
    }


}
