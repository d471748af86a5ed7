/*
 * Relays form-input state broadcasts to one listener. startReceivingEvents registers a receiver
 * with the app-local LocalBroadcastManager for E_FORM_INPUT_STATE_CHANGED, and each matching
 * intent goes through handleIntent to the listener. stopReceivingEvents unregisters that same
 * receiver object, so start and stop must be called on the same instance.
 */
package de.evlabex.paymentsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * This class provide access to events from forms
 */

public class EvlabexInputFormsStateManager {
    /**
     * Indicates that the state of component has changed
     */
    public static final String E_FORM_INPUT_STATE_CHANGED = "E_FORM_INPUT_STATE_CHANGED";
    /**
     * Intent extra keys and result codes read by handleIntent; senders must use these names and
     * values for an event to reach the listener.
     */
    public static final String TAG_RESULT = "TAG_RESULT";
    public static final String TAG_RESULT_CODE = "TAG_RESULT_CODE";
    public static final int RESULT_ERROR = 0;
    public static final int RESULT_OK = 1;

    /**
     * Receives intents with action E_FORM_INPUT_STATE_CHANGED
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(intent);
        }

    };

    private Context context;
    private EvlabexInputFormsStateChangedListener listener;

    public EvlabexInputFormsStateManager(Context context, EvlabexInputFormsStateChangedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void handleIntent(Intent intent) {
        // An intent without TAG_RESULT_CODE counts as RESULT_ERROR and is dropped. Only RESULT_OK
        // reaches the listener, which gets TAG_RESULT, or -1 when that extra is missing.
        if (intent.getIntExtra(TAG_RESULT_CODE, EvlabexInputFormsStateManager.RESULT_ERROR) == EvlabexInputFormsStateManager.RESULT_OK) {
            listener.onStateChanged(intent.getIntExtra(TAG_RESULT, -1));
        }

    }

    /**
     * Method which starts providing information to interested listener
     */
    public void startReceivingEvents() {
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(E_FORM_INPUT_STATE_CHANGED);
        // Registration goes through LocalBroadcastManager, so only broadcasts sent inside this app
        // through the same manager are received.
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, ifilter);
    }

    /**
     * Method which stops providing information to interested listener
     */
    public void stopReceivingEvents() {
        try {
            // Any IllegalArgumentException from unregistering is caught and printed, so the caller
            // never sees it.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
