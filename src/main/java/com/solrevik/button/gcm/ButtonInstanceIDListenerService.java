package com.solrevik.button.gcm;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Listener service for {@link InstanceIDListenerService InstanceIDListenerService}
 * <p/>
 * Restarts GCM registration when the token is refreshed
 */
public class ButtonInstanceIDListenerService extends InstanceIDListenerService
{

    @Override
    public void onTokenRefresh()
    {
        // Each token refresh reruns the full registration, which stores the new token.
        RegistrationIntentService.startRegistrationService(getApplicationContext());
    }
}
