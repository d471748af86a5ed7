package com.solrevik.button.fcm;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.solvarel.di.AppComponent;
import com.solvarel.di.Injector;

public class VeonFirebaseInstanceIDService extends FirebaseInstanceIdService {
    // Called when the instance ID token is refreshed
    @Override
    public void a() {
        // Both steps run on every token refresh. Registration then reads and stores the new token.
        Injector.getInstance(this).getComponent(AppComponent.class)
                .sdkAccounts().refresh(getApplication());
        RegistrationIntentService.start(this);
    }
}
