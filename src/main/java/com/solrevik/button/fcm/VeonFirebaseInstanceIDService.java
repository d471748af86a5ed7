/*
 * When the token is refreshed, this reinitialises the account SDK through the Dagger app
 * component, then starts RegistrationIntentService to fetch, store and report the new token.
 */
package com.solrevik.button.fcm;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;

public class VeonFirebaseInstanceIDService extends FirebaseInstanceIdService {
    // Called when the instance ID token is refreshed
    @Override
    public void onTokenRefresh() {
        VeonDagger.getInstance(this).get(AppComponent.class)
                .sdkAccounts().initApplication(getApplication());
        RegistrationIntentService.start(this);
    }
}
