/*
 * Shows a title and a message with a single OK button, which only dismisses the dialog.
 * newInstance stores both strings in the arguments, and onCreateDialog reads them back, keeping
 * empty strings when no arguments were set.
 */
package com.solrevik.button.stories.common.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;

import com.jaldatro.veon.R;

public class MessageDialog extends DialogFragment {

    public static MessageDialog newInstance(String title, String text) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("TEXT", text);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = "";
        String text = "";
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getString returns null for a missing key, which replaces the empty defaults.
            title = args.getString("TITLE");
            text = args.getString("TEXT");
        }

        // The activity context is wrapped so that the builder uses the app's alert dialog style.
        AlertDialog.Builder b = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
                R.style.AppCompatAlertDialogStyle));
        b.setTitle(title).setMessage(text).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return b.show();
    }
}
