/*
 * Shows a non-cancellable information dialog about the calling or SMS service, chosen by an
 * integer type. The static show methods check that the context is a FragmentActivity, pack type,
 * remaining and total into the fragment arguments, and hand the fragment to the support fragment
 * manager. onCreateDialog later reads these values back, picks the icon, title and message for the
 * type, and wires a single acknowledgement button. Subclasses can override onGotIt to change what
 * that button does.
 */
package com.solrevik.button.stories.call.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.solrevik.button.stories.common.dialogs.VeonDialog;
import com.solrevik.button.utils.ImageUtils;
import com.solvarel.common.Nullables;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

public class VeonOutDialogFragment extends DialogFragment {
    /**
     * Shortcut for types that show no counter: remaining and total are both passed as 0.
     */
    public static void show(final Context context, final int type) {
        show(context, type, 0, 0);
    }

    public static void show(final Context context, final int type, final int remaining, int total) {
        FragmentActivity activity;
        // Only a FragmentActivity has a support fragment manager. Any other context, including an
        // application context, is logged and nothing is shown.
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        } else {
            Logger.info("Show: bad context: %s", context);
            return;
        }
        final VeonOutDialogFragment dialog = newInstance(type, remaining, total);
        dialog.show(activity.getSupportFragmentManager(), "VEON_OUT_DIALOG");
    }

    /**
     * The values go through the arguments bundle rather than fields, so they are still there when
     * the framework recreates the fragment, for example after a rotation.
     */
    private static VeonOutDialogFragment newInstance(int type, int remaining, int total) {
        VeonOutDialogFragment fragment = new VeonOutDialogFragment();
        Bundle args = new Bundle();
        args.putInt("VEON_OUT_DIALOG_TYPE", type);
        args.putInt("REMAINING", remaining);
        args.putInt("TOTAL", total);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A missing key reads as 0, and 0 matches no case below.
        int type = args.getInt("VEON_OUT_DIALOG_TYPE");
        final int remaining = args.getInt("REMAINING");
        int total = args.getInt("TOTAL");

        String title = "";
        String text = "";
        String got_it = getString(R.string.got_it);

        final VeonDialog dialog = new VeonDialog(getContext());

        // A type not listed here leaves the icon unset and the title and message empty.
        switch (type) {
            case 7:
                dialog.setIcon(R.drawable.ic_veon_out_big);
                title = getString(R.string.veon_out_unavaliable_title);
                text = getString(R.string.veon_out_unavaliable_text);

                break;
            case 8:
                dialog.setIcon(R.drawable.ic_veon_out_big);
                title = getString(R.string.veon_out_unavaliable_title);
                text = getString(R.string.veon_out_unavailable_roaming);

                break;
            case 1:
                dialog.setIcon(R.drawable.ic_veon_out_big, false);
                title = getString(R.string.veon_out_off_title);
                text = getString(R.string.veon_out_off_text);

                break;
            case 2:
                dialog.setIcon(R.drawable.ic_veon_out_big);
                title = getString(R.string.veon_out_run_out_minutes_title);

                break;
            case 3:
                dialog.setIcon(R.drawable.ic_veon_out_big);
                title = getString(R.string.veon_out_free_calls_title);
                break;
            case 4:
                // With remaining 0 the SMS icon is tinted gray; any other value tints it black.
                setIconTint(dialog, remaining != 0);
                // Example: remaining 3 and total 10 format number_of_shown with 3, 10 and an empty
                // third argument, while remaining 3 and total -1 give the text "3".
                title = getString(R.string.sms_out_free_sms_title);
                // -1 means no counter, a total of -1 shows only the remaining count
                text = remaining == -1? "" : total == -1? String.valueOf(remaining) : getString(R.string.number_of_shown, remaining, total, "");
                break;
            case 5:
                setIconTint(dialog, false);
                title = getString(R.string.sms_when_offline);
                break;
            case 6:
                setIconTint(dialog, false);
                title = getString(R.string.sms_deactivated);
                text = getString(R.string.sms_deactivated_desc);
                break;
            case 9:
                dialog.setIcon(R.drawable.ic_veon_out_big);
                title = getString(R.string.veon_out_deactivated);
                text = getString(R.string.veon_out_deactivated_desc);
                break;
        }

        // Both the dialog and the fragment are made non-cancellable, so cancelling is blocked at
        // both levels.
        dialog.setCancelable(false);
        setCancelable(false);
        dialog.setTitle(title);
        dialog.setMessage(text);
        dialog.setSubtitle(null);
        dialog.setCloseVisible(true);
        // Only types 2 and 3 show remaining as a count; type 4 shows it in the message text
        // instead.
        if (Nullables.isIntIn(type, 2, 3)) {
            dialog.setCount(remaining);
        }

        dialog.setButton(got_it, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onGotIt runs first and the dialog is dismissed afterwards, so an override still
                // gets the dialog closed.
                onGotIt();
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Wraps the SMS icon in a black tint when enabled and a gray tint otherwise.
     */
    private void setIconTint(VeonDialog dialog, boolean enabled) {
        dialog.setIcon(ImageUtils.tintDrawableRes(getContext(), R.drawable.ic_sms, enabled ? R.color.black_solid : R.color.gray_solid));
    }

    /**
     * By default the button dismisses the fragment. The method is protected so subclasses can
     * replace this reaction.
     */
    protected void onGotIt() {
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
