/*
 * Base confirmation dialog, built as a VeonDialog with title, message, icon, phone number and up
 * to two buttons. Subclasses may set the protected fields before onCreateDialog, which fills from
 * the arguments only those still null or -1. Each button click calls notifyPositive or
 * notifyNegative and then dismisses. By default these report to the target fragment if it
 * implements ConfirmationListener, else to the host activity if it does, else they log an error.
 */
package com.solrevik.button.stories.call.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.solrevik.button.stories.common.dialogs.VeonDialog;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;

public class ConfirmationDialogFragment extends DialogFragment {
    protected String title;
    protected String message;
    /**
     * -1 marks "not preset"; onCreateDialog then takes the icon from the arguments, where the
     * newInstance overloads also store -1 when no icon is given.
     */
    protected int iconResId = -1;
    protected String phoneNumber;

    public static ConfirmationDialogFragment newInstance(String title, String message) {
        final ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        fragment.putArguments(title, message, -1);
        return fragment;
    }

    public static ConfirmationDialogFragment newInstance(String title, String message, int iconResId) {
        final ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        fragment.putArguments(title, message, iconResId);
        return fragment;
    }

    /**
     * Stores only title, text and icon; the POSITIVE_BUTTON and NEGATIVE_BUTTON keys read later
     * are not set here, so their defaults apply unless a caller adds them.
     */
    protected void putArguments(String title, String message, int iconResId) {
        Bundle args = new Bundle();
        args.putString(Intent.EXTRA_TITLE, title);
        args.putString(Intent.EXTRA_TEXT, message);
        args.putInt("ICON_RES_ID", iconResId);
        setArguments(args);
    }

    /**
     * Subclasses override this to choose the positive label; returning -1 makes onCreateDialog
     * pass a null label and a null handler.
     */
    protected int getPositiveButtonTextRes() {
        final Bundle arguments = getArguments();
        return arguments.getInt("POSITIVE_BUTTON", R.string.ok_continue);
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be present; each newInstance path sets them through putArguments.
        final Bundle arguments = getArguments();
        if (title == null) {
            title = arguments.getString(Intent.EXTRA_TITLE);
        }
        if (message == null) {
            message = arguments.getString(Intent.EXTRA_TEXT);
        }
        if (iconResId == -1) {
            iconResId = arguments.getInt("ICON_RES_ID");
        }
        if (phoneNumber == null) {
            phoneNumber = arguments.getString(Intent.EXTRA_PHONE_NUMBER);
        }
        int negativeButtonResId = arguments.getInt("NEGATIVE_BUTTON", R.string.cancel);

        final VeonDialog dialog = new VeonDialog(getContext());

        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIcon(iconResId);
        dialog.setPhoneNumber(phoneNumber);

        // A negative resource of -1 hides that button; otherwise the click notifies first and then
        // dismisses.
        if (negativeButtonResId != -1) {
            dialog.setNegativeButton(getString(negativeButtonResId), (btn) -> {
                notifyNegative();
                dialog.dismiss();
            });
        } else {
            dialog.setNegativeButtonHidden(true);
        }

        int buttonTextRes = getPositiveButtonTextRes();
        if (buttonTextRes != -1) {
            dialog.setPositiveButton(getString(buttonTextRes), (btn) -> {
                notifyPositive();
                dialog.dismiss();
            });
        } else {
            dialog.setPositiveButton(null, null);
        }

        dialog.show();
        return dialog;
    }

    /**
     * The target fragment takes precedence over the activity, so if the target is a listener the
     * activity is not told.
     */
    protected void notifyPositive() {
        final Fragment target = getTargetFragment();
        if (target instanceof ConfirmationListener) {
            ((ConfirmationListener) target).onPositiveClick(getTag());
        } else {
            final FragmentActivity activity = getActivity();
            if (activity instanceof ConfirmationListener) {
                ((ConfirmationListener) activity).onPositiveClick(getTag());
            } else {
                Logger.e("No ConfirmationDialogButtonListener");
            }
        }
    }

    protected void notifyNegative() {
        final Fragment target = getTargetFragment();
        if (target instanceof ConfirmationListener) {
            ((ConfirmationListener) target).onNegativeClick(getTag());
        } else {
            final FragmentActivity activity = getActivity();
            if (activity instanceof ConfirmationListener) {
                ((ConfirmationListener) activity).onNegativeClick(getTag());
            } else {
                Logger.e("No ConfirmationDialogButtonListener");
            }
        }
    }

    /**
     * Only dismisses and tells no listener, so subclasses that need cancel notifications add them
     * after calling super.
     */
    @Override
    public void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
    }

    public interface ConfirmationListener {
        void onPositiveClick(String tag);

        void onNegativeClick(String tag);

        ConfirmationListener NO_OP = new ConfirmationListener() {
            @Override
            public void onPositiveClick(String tag) {
                // Do nothing
            }

            @Override
            public void onNegativeClick(String tag) {
                // Do nothing
            }
        };
    }
}
