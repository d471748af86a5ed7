/*
 * Shows a non-cancelable two-button confirmation whose title, text and icon come from fields a
 * subclass fills in beforehand or, failing that, from the fragment's arguments bundle. The
 * positive button runs onPositiveButtonClick and then dismisses. By default that forwards the
 * dialog's tag to an OnContinueListener, trying the target fragment before the host activity. The
 * negative button has no listener of its own.
 */
package com.solrevik.button.stories.call.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solrevik.button.R;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.stories.common.dialogs.VeonDialog;

/**
 * Confirmation dialog with two buttons
 */
public class ConfirmationDialog extends DialogFragment {
    /**
     * id of the icon to show
     */
    protected int iconResId = -1;
    /**
     * dialog title
     */
    protected String title;
    /**
     * dialog text
     */
    protected String text;

    /**
     * Create new instance of this dialog
     * @param title title
     * @param text description text
     * @param iconResId res-id of the Icon to show
     * @return new dialog instance
     */
    public static ConfirmationDialog newInstance(String title, String text, int iconResId) {
        // Values go into the arguments bundle rather than the fields, so they can still be read in
        // onCreateDialog after the framework recreates the fragment.
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setArguments(title, text, iconResId);
        return dialog;
    }

    /**
     * Overload of Fragment.setArguments(Bundle). Title and text reuse the Intent extra keys, while
     * the icon uses a plain string key.
     */
    protected void setArguments(String title, String text, int iconResId) {
        Bundle args = new Bundle();
        args.putString(Intent.EXTRA_TITLE, title);
        args.putString(Intent.EXTRA_TEXT, text);
        args.putInt("ICON_RES_ID", iconResId);
        setArguments(args);
    }

    @SuppressLint("InflateParams")
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle arguments = getArguments();

        // A field that is already set, for example by a subclass before calling super, takes
        // precedence over the arguments. Only null or -1 falls back to the bundle.
        if(title == null) {
            title = arguments.getString(Intent.EXTRA_TITLE);
        }
        if(text == null) {
            text = arguments.getString(Intent.EXTRA_TEXT);
        }
        if(iconResId == -1) {
            // A bundle without this key yields 0, so a dialog whose arguments lack an icon ends up
            // with icon id 0 rather than -1.
            iconResId = arguments.getInt("ICON_RES_ID");
        }

        final VeonDialog dialog = new VeonDialog(getContext());
        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setText(text);
        dialog.setIcon(iconResId);
        dialog.setNegativeButton(getString(android.R.string.cancel), null);
        // The callback runs before dismissing, so overrides execute while the dialog is still
        // showing.
        dialog.setPositiveButton(getString(R.string.ok_continue), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmationDialog.this.onPositiveButtonClick();
                dialog.dismiss();
            }
        });
        dialog.show();

        return dialog;
    }

    /**
     * Callback, called when positive button was clicked
     */
    protected void onPositiveButtonClick() {
        // ask fragment
        Fragment targetFragment = getTargetFragment();
        // The target fragment wins over the activity, and each match returns, so at most one
        // listener is notified. The tag lets one listener tell several dialogs apart.
        if(targetFragment instanceof OnContinueListener) {
            ((OnContinueListener)targetFragment).onContinue(getTag());
            return;
        }

        //or ask activity
        Activity activity = getActivity();
        if(activity instanceof OnContinueListener) {
            ((OnContinueListener)activity).onContinue(getTag());
            return;
        }
        // Reached when neither the target fragment nor the activity implements the interface; the
        // click is then only logged.
        ButtonLogger.error("No OnContinueListener");
    }

    /**
     * Cancelling only dismisses; no listener is informed.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

    public interface OnContinueListener {
        /**
         * Callback, called when positive button was clicked
         * @param tag tag of this dialog
         */
        void onContinue(String tag);
    }
}
