/*
 * Confirmation dialog shown before a call or chat starts, configured entirely through its
 * arguments bundle. onCreateDialog reads the bundle and presets title, message and icon by call
 * type, then calls the superclass, which keeps preset values and fills only unset ones. Accepting
 * writes a preference for this type, starts the matching action, notifies the listener from
 * setListener and may finish the host activity. Cancel and the negative button report to that same
 * listener.
 */
package com.solrevik.button.stories.call.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.VeonOutManager;
import com.solrevik.button.utils.OpcoHelper;
import com.solrevik.button.utils.PhoneNumberUtils2;
import com.solvarel.common.Nullables;
import com.solvarel.common.PhoneNumbers;
import com.jaldatro.veon.R;

public class CallDialogFragment extends ConfirmationDialogFragment {
    public static final String CONTACT_ID = "CONTACT_ID";
    public static final String EXTRA_CALL_NAME = "CALL_NAME";
    public static final String EXTRA_MSISDN = Intent.EXTRA_PHONE_NUMBER;
    public static final String EXTRA_CALL_TYPE = "EXTRA_CALL_TYPE";
    public static final String EXTRA_FINISH_ACTIVITY = "EXTRA_FINISH_ACTIVITY";
    protected String veonOutNumber;
    /**
     * -1 means no contact; the shorter newInstance overloads pass -1 along with a null
     * veonOutNumber.
     */
    protected long contactId = -1;
    protected String callName;

    /**
     * The listener is not stored in the arguments, so after the fragment is recreated it stays
     * NO_OP until setListener is called again.
     */
    private ConfirmationListener listener = ConfirmationListener.NO_OP;
    private int callType;
    private boolean finishActivity;

    public static CallDialogFragment newInstance(int callType, String phoneNumber, String callName) {
        return newInstance(callType, phoneNumber, callName, false);
    }

    public static CallDialogFragment newInstance(int callType, String phoneNumber, String callName, boolean finishActivity) {
        return newInstance(callType, phoneNumber, null, -1, callName, finishActivity);
    }

    public static CallDialogFragment newInstance(int callType, String phoneNumber, String veonOutNumber, long contactId, String callName, boolean finishActivity) {
        final CallDialogFragment fragment = new CallDialogFragment();
        final Bundle args = new Bundle();
        args.putString(EXTRA_MSISDN, phoneNumber);
        args.putInt(EXTRA_CALL_TYPE, callType);
        args.putBoolean(EXTRA_FINISH_ACTIVITY, finishActivity);
        args.putString("VEON_OUT_NUMBER", veonOutNumber);
        args.putLong(CONTACT_ID, contactId);
        args.putString(EXTRA_CALL_NAME, callName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The && short-circuits, so preferenceKey runs only after Nullables.isIntIn accepts the type
     * against 4 and 2; the preference defaults to true until notifyPositive writes false for that
     * type.
     */
    public static boolean isDialogEnabled(Context context, int type) {
        return Nullables.isIntIn(type, 4, 2) && PrefUtils.getPreferences(context).getBoolean(preferenceKey(type), true);
    }

    // Call types: 1 - VoIP, 2 - GSM, 3 - chat, 4 - VEON Out
    private static String preferenceKey(int type) {
        switch (type) {
            case 1:
                return "CALL_DESCRIPTION";
            case 2:
                return "GSM_CALL_DESCRIPTION";
            case 3:
                return "CHAT_DESCRIPTION";
            case 4:
                return "VEON_OUT";
            default:
                throw new IllegalArgumentException("Unknown type: " + type);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the listener here stops later callbacks from reaching a host whose views are
        // gone.
        listener = ConfirmationListener.NO_OP;
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        phoneNumber = arguments.getString(EXTRA_MSISDN);
        veonOutNumber = arguments.getString("VEON_OUT_NUMBER");
        contactId = arguments.getLong(CONTACT_ID, -1);
        callName = arguments.getString(EXTRA_CALL_NAME);
        // getInt returns 0 when the key is absent, which falls to the default branch and throws.
        callType = arguments.getInt(EXTRA_CALL_TYPE);
        finishActivity = arguments.getBoolean(EXTRA_FINISH_ACTIVITY);

        final boolean opcoMode = OpcoHelper.getOpcoData(getContext()).associated;

        switch (callType) {
            case 1:
                title = getString(R.string.voip_call_dialog_title);
                message = getString(opcoMode ? R.string.call_description_opco : R.string.call_description);
                break;
            case 2:
                title = getString(R.string.gsm_call_title);
                message = getString(R.string.gsm_call_description);
                break;
            case 3:
                title = getString(R.string.chat_title);
                message = getString(opcoMode ? R.string.chat_description_opco : R.string.chat_description);
                iconResId = R.drawable.first_message_icon;
                break;
            case 4:
                title = getString(R.string.veon_out_dialog_title);
                // Removes every occurrence of PhoneNumbers.digitsOnly(phoneNumber) from
                // veonOutNumber: if that returns "555" and veonOutNumber is "+100555", the message
                // shows "+100". An empty result uses the template without formatting.
                final String formattedNumber = veonOutNumber == null ? "" : veonOutNumber.replace(PhoneNumbers.digitsOnly(phoneNumber), "");
                final String template = getString(R.string.veon_out_dialog_desc);
                message = TextUtils.isEmpty(formattedNumber) ? template : String.format(template, formattedNumber);
                iconResId = R.drawable.ic_veon_out_big;
                break;
            default:
                throw new IllegalArgumentException("Unknown type: " + callType);
        }

        // Runs after the fields are set, so the superclass's null and -1 checks leave these
        // type-specific values in place.
        return super.onCreateDialog(savedInstanceState);
    }

    public void setListener(ConfirmationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void notifyPositive() {
        // Written for every type before its action runs, including types that isDialogEnabled does
        // not check.
        PrefUtils.getPreferences(getActivity())
                .edit()
                .putBoolean(preferenceKey(callType), false)
                .apply();

        final Activity activity = getActivity();
        if (callType == 1) {
            CallManager.getInstance(getActivity()).callPerson(phoneNumber);
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_88,
                    AnalyticsContract.ContentType.ALERT_VOIP_CALL_OK);
        } else if (callType == 2) {
            activity.startActivity(PhoneNumberUtils2.createDialIntent(phoneNumber, callName, activity.getApplicationContext()));
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_90,
                    AnalyticsContract.ContentType.ALERT_GSM_CALL_OK);
        } else if (callType == 3) {
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_577, AnalyticsContract.ContentType.FREE_GB_OFFER_OK);
            // Only this type also goes through the superclass, which notifies the target fragment
            // or the activity, in addition to the listener below.
            super.notifyPositive();
        } else if (callType == 4) {
            VeonOutManager.getInstance().startVeonOut(getActivity(), phoneNumber, veonOutNumber, callName, contactId);
        }

        listener.onPositiveClick(getTag());
        if (finishActivity) {
            activity.finish();
        }
    }

    @Override
    protected void notifyNegative() {
        // Replaces the superclass routing: only the listener from setListener hears negative
        // clicks, never the target fragment or the activity.
        listener.onNegativeClick(getTag());
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);

        // Analytics are sent only for types 1 and 2, and every type then reports a negative click.
        if (callType == 1) {
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_89,
                    AnalyticsContract.ContentType.ALERT_VOIP_CALL_CANCEL);
        } else if (callType == 2) {
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_91,
                    AnalyticsContract.ContentType.ALERT_GSM_CALL_CANCEL);
        }

        listener.onNegativeClick(getTag());
    }

}
