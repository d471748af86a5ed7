/*
 * Fetches the current Firebase instance ID token on a worker thread and stores it in the app's
 * shared preferences under "GCM", together with the "GCM_TOKEN_READY" flag. When the current
 * user's state equals 2, it also asks NetworkServiceController to send updated device info, so the
 * server receives the token. An empty token is only logged, and nothing is stored for it.
 */
package com.solrevik.button.fcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.solrevik.button.NetworkServiceController;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.prefs.PrefUtils;
import com.jaldatro.common.log.Logger;

public class RegistrationIntentService extends IntentService {
    public RegistrationIntentService() {
        super("RegIntentService");
    }

    /**
     * Launcher for the service. IntentService queues each start and handles the requests one at a
     * time on its worker thread.
     */
    public static void start(Context c) {
        c.startService(new Intent(c, RegistrationIntentService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.info("STARTED REGISTERING FOR GCM");
        final SharedPreferences p = PrefUtils.getPreferences(this);
        final SharedPreferences.Editor e = p.edit();

        // Any exception from getting the token, writing preferences or looking up the user is
        // logged and swallowed. A failed refresh therefore leaves the previously stored values as
        // they were.
        try {
            // [START get_token]
            String token = FirebaseInstanceId.getInstance().getToken();
            if (TextUtils.isEmpty(token)) {
                Logger.tag("RegIntentService").info("GCM Registration Token is empty");
            } else {
                Logger.tag("RegIntentService").info("GCM Registration Token: %s", token);
                // apply() writes asynchronously, and the token and its ready flag are written in
                // the same edit.
                e.putBoolean("GCM_TOKEN_READY", true).putString("GCM", token).apply();

                // check if we are logged in
                UserItem currentUser = UserStore.getCurrentUser();
                if (currentUser != null && currentUser.getState() == 2) {
                    NetworkServiceController.requestDeviceInfoUpdate(getApplicationContext());
                } else {
                    Logger.tag("RegIntentService").info("Main user item is null or not ready");
                }
            }
            // [END get_token]
        } catch (Exception ex) {
            Logger.error("Failed to complete token refresh");
            Logger.logException(ex);
        }
    }
}
