/*
 * Obtains a push token on a worker thread for the sender id held in the gcm string resource, and
 * saves it to shared preferences together with a ready flag. When the main user exists and is in
 * state 2, it asks ServiceHelper to send updated device info and then broadcasts
 * REGISTRATION_COMPLETED locally. If any exception occurs, it records SENT_TOKEN_TO_SERVER as
 * false and still broadcasts. When there is no main user, or the state is not 2, the method
 * returns early and no broadcast is sent.
 */
package com.solrevik.button.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;
import com.solrevik.button.R;
import com.solrevik.button.ServiceHelper;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.PreferencesHelper;

public class RegistrationIntentService extends IntentService
{
    /**
     * Used for logging purposes
     */
    private static final String TAG = "RegIntentService";

    public RegistrationIntentService()
    {
        super(TAG);
    }

    /**
     * Start the service from given context
     * @param context Context to start the service from
     */
    public static void startRegistrationService(Context context)
    {
        // Each call queues one more onHandleIntent run, and IntentService processes these runs one
        // at a time.
        Intent intent = new Intent(context, RegistrationIntentService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        ButtonLogger.info("STARTED REGISTERING FOR GSM");

        SharedPreferences sharedPreferences = PreferencesHelper.getPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        try
        {

            InstanceID instanceID = InstanceID.getInstance(this);
            String senderId = getString(R.string.gcm);

            // getToken may block on the network, which is allowed here because onHandleIntent runs
            // off the main thread.
            String token = instanceID.getToken(senderId, "GCM", null);
            ButtonLogger.info(TAG, "GCM Registration Token received");

            /** Token is ready - mark it locally */
            editor.putBoolean("GCM_TOKEN_READY", true);
            editor.putString("GCM", token);
            // The token is saved before the user check below, so it persists even when that check
            // returns early.
            editor.apply();

            UserItem userItem = UserItemRepository.getMainUserItem(getApplicationContext());

            // This return leaves onHandleIntent entirely, so with no main user, or a state other
            // than 2, the REGISTRATION_COMPLETED broadcast below is not sent.
            if(userItem == null || userItem.getState() != 2)
                return;


            ServiceHelper.newIntentStartUpdateDeviceInfo(getApplicationContext());

        }
        catch (Exception e)
        {
            ButtonLogger.error("Failed to complete token refresh");
            ButtonLogger.exception(e);

            // If the failure came after the first apply, the saved token and ready flag stay in
            // place alongside this false flag.
            editor.putBoolean("SENT_TOKEN_TO_SERVER", false);
            editor.apply();
        }

        /** Notify UI that registration is complete */
        Intent registrationComplete = new Intent("REGISTRATION_COMPLETED");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
