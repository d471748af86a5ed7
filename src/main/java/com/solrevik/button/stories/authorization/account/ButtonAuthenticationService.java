/*
 * Android service that exposes an AccountAuthenticator. The authenticator is built from the
 * application context in onCreate, which the platform runs before onBind, and each bind returns
 * its binder.
 */
package com.solrevik.button.stories.authorization.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ButtonAuthenticationService extends Service {

    private AccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new AccountAuthenticator(getApplicationContext());
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return authenticator.getIBinder();
    }
}
