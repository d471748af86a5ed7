/*
 * Shows a one-time explanation before a VoIP call, a phone dial or a chat, reusing
 * ConfirmationDialog by filling in title, text and icon before delegating to it. A per-type
 * preference, read by isRequired and defaulting to true, is cleared when the user confirms, so
 * callers can skip the dialog afterwards. Confirming then places the call, opens the dialer or,
 * for chat, notifies the OnContinueListener, optionally finishing the activity.
 */
package com.solrevik.button.stories.call.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.solrevik.button.R;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.stories.common.AnalyticsHolder;
import com.solrevik.button.utils.OpcoHelper;

public class DataUsageDescDialog extends ConfirmationDialog {
    /**
     * Type codes: each maps to its own preference key in getPrefKey and its own strings in
     * onCreateDialog, and any other value throws IllegalArgumentException in both.
     */
    public static final int BUTTON_CALL = 1;
    public static final int GSM_CALL = 2;
    public static final int CHAT = 3;

    /**
     * Filled from the arguments in onCreateDialog, so they stay unset (null, 0, false) until the
     * dialog is created. onPositiveButtonClick and onCancel rely on that order.
     */
    private String number;
    private int type;
    private boolean finishActivity;

    /**
     * Create dialog
     * @param number number to call
     * @return new dialog
     */
    public static DataUsageDescDialog newInstance(int type, String number) {
        // Leaves the activity open after confirming.
        return newInstance(type, number, false);
    }

    /**
     * Create dialog
     * @param number number to call
     * @param finishActivity if {@code true} then execute {@code Activity#finish()}
     * @return new dialog
     */
    public static DataUsageDescDialog newInstance(int type, String number, boolean finishActivity) {
        // Uses its own argument keys, not the parent's; title and text are supplied as fields in
        // onCreateDialog instead.
        final DataUsageDescDialog fragment = new DataUsageDescDialog();
        final Bundle args = new Bundle();
        args.putString("EXTRA_BUTTON_USER", number);
        args.putInt("EXTRA_CALL_TYPE", type);
        args.putBoolean("EXTRA_FINISH_ACTIVITY", finishActivity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stays true until the user has confirmed this type once, since the key is absent at first and
     * onPositiveButtonClick stores false. For example, isRequired(c, CHAT) reads CHAT_DESCRIPTION.
     * Throws for an unknown type.
     */
    public static boolean isRequired(Context c, int type) {

        return PreferencesHelper.getPreferences(c).getBoolean(getPrefKey(type), true);
    }

    private static String getPrefKey(int type) {
        final String prefKey;
        switch (type) {
            case BUTTON_CALL:
                prefKey = "CALL_DESCRIPTION";
                break;
            case GSM_CALL:
                prefKey = "GSM_CALL_DESCRIPTION";
                break;
            case CHAT:
                prefKey = "CHAT_DESCRIPTION";
                break;
            default:
                throw new IllegalArgumentException("Unknown type: " + type);
        }
        return prefKey;
    }

    @SuppressLint("InflateParams")
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fields are set before super.onCreateDialog, whose null and -1 checks then keep them
        // instead of reading the parent's argument keys.
        final Bundle arguments = getArguments();
        this.number = arguments.getString("EXTRA_BUTTON_USER");
        this.type = arguments.getInt("EXTRA_CALL_TYPE");
        this.finishActivity = arguments.getBoolean("EXTRA_FINISH_ACTIVITY");

        // When associated, BUTTON_CALL and CHAT use the opco description strings; GSM_CALL has one
        // text either way.
        boolean isOpco = OpcoHelper.getOpcoData(getContext()).associated;
        int descriptionResId;
        switch (type) {
            case BUTTON_CALL:
                descriptionResId = isOpco ? R.string.call_description_opco : R.string.call_description;
                title = getString(R.string.voip_call_dialog_title);
                text = getString(descriptionResId);
                break;
            case GSM_CALL:
                descriptionResId = R.string.gsm_call_description;
                title = getString(R.string.gsm_call_title);
                text = getString(descriptionResId);
                break;
            case CHAT:
                descriptionResId = isOpco ? R.string.chat_description_opco : R.string.chat_description;
                // Only chat sets an icon. The other types leave iconResId at -1, so the parent
                // then reads 0 from the missing ICON_RES_ID key.
                iconResId = R.drawable.first_message_icon;
                title = getString(R.string.chat_title);
                text = getString(descriptionResId);
                break;
            default:
                throw new IllegalArgumentException("Unknown type: " + type);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected void onPositiveButtonClick() {
        final String prefKey = getPrefKey(type);
        // Stored before the action runs, so even if the action below fails, the dialog is no
        // longer required for this type. apply() writes asynchronously.
        PreferencesHelper.getPreferences(getActivity()).edit().putBoolean(prefKey, false).apply();

        if(type == BUTTON_CALL) {
            CallManager.getInstance(getActivity()).callPerson(number);
            AnalyticsHolder.getInstance().logEvent("click88", "alert-voip-call-ok");
        } else if(type == GSM_CALL) {
            // ACTION_DIAL only opens the dialer with the number filled in, and the user still
            // places the call. For example, number "12345" gives tel:12345.
            final Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            // Any failure to start the dialer, such as no activity handling the intent, is logged
            // instead of propagating, and the analytics event below is still sent.
            try {
                getActivity().startActivity(callIntent);
            } catch (Throwable t) {
                ButtonLogger.exception(t);
            }
            AnalyticsHolder.getInstance().logEvent("click90", "alert-gsm-call-ok");
        } else if(type == CHAT) {
            // Chat has no action of its own here; the parent forwards the tag to the target
            // fragment or activity.
            super.onPositiveButtonClick();
        }
        // Runs after every type's action, chat included.
        if(finishActivity) {
            getActivity().finish();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Chat cancellation is not logged.
        if(type == BUTTON_CALL) {
            AnalyticsHolder.getInstance().logEvent("click89", "alert-voip-call-cancel");
        } else if(type == GSM_CALL) {
            AnalyticsHolder.getInstance().logEvent("click91", "alert-gsm-call-cancel");
        }
    }
}
