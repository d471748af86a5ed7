/*
 * Shows a single-line text box in an alert dialog, prefilled from the fragment arguments, and
 * hands the typed name to an OnSaveListener when Save is pressed. newInstance stores the initial
 * name and the title in the argument bundle, onCreate copies them into fields, and onCreateDialog
 * runs after onCreate and builds the view from those fields. The save click tries the target
 * fragment first and falls back to the hosting activity. If neither implements OnSaveListener, the
 * name is dropped. Once the dialog is shown, a text watcher keeps Save enabled only while the text
 * is non-empty.
 */
package com.solrevik.button.stories.common.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.solrevik.button.utils.SimpleTextWatcher;
import com.jaldatro.veon.R;

public class EditNameDialog extends DialogFragment {

    private String initialName;
    private String title;

    public static EditNameDialog newInstance(String initialName, String title) {
        EditNameDialog editNameDialog = new EditNameDialog();
        Bundle args = new Bundle();
        args.putString("INITIAL_NAME", initialName);
        args.putString("TITLE", title);
        editNameDialog.setArguments(args);
        return editNameDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialName = getArguments().getString("INITIAL_NAME");
            // A missing or null title becomes the empty string. initialName stays null in that
            // case, and onCreateDialog uses the null to skip prefilling.
            title = getArguments().getString("TITLE", "");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);

        final EditText input = new EditText(getActivity());
        input.setMaxLines(1);
        input.setTextColor(ContextCompat.getColor(getActivity(), R.color.half_black));
        // Caps the field at 25 characters, whether the text is typed or pasted.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});

        if (initialName != null) {
            input.setText(initialName);
            // The length filter may have shortened the initial name
            input.setSelection(input.getText().length());
        }

        // The four numbers are the left, top, right and bottom spacing in pixels around the input.
        builder.setView(input, 16, 16, 16, 16);
        builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (input.getText() != null) {
                    String name = input.getText().toString();
                    // The target fragment takes priority. The activity is only tried when there is
                    // no target or the target does not implement OnSaveListener.
                    Fragment targetFragment = getTargetFragment();
                    if (targetFragment instanceof OnSaveListener) {
                        ((OnSaveListener) targetFragment).onSave(name);
                    } else {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof OnSaveListener) {
                            ((OnSaveListener) activity).onSave(name);
                        }
                    }
                }
                // The dialog is dismissed whether or not any listener received the name.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = builder.create();
        // AlertDialog.getButton returns null until the dialog exists, so the button is fetched and
        // the watcher attached in onShow rather than at build time.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                final Button button = ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE);
                input.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        // Empty text disables Save, for example after every character is deleted.
                        // Before the first edit the button keeps its default enabled state.
                        button.setEnabled(!TextUtils.isEmpty(s));
                    }
                });
            }
        });
        return alertDialog;
    }

    /**
     * Implemented by the target fragment or the host activity to receive the entered name.
     */
    public interface OnSaveListener {
        void onSave(String name);
    }

}
