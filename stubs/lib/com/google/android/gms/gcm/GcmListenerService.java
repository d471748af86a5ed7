// Stand-in for Google Play services (this artifact is not served by any registry here): only the members the app calls.
// No GCM server reaches this machine: onMessageReceived runs only when called.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
