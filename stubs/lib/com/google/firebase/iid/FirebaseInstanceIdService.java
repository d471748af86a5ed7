// Stand-in for Firebase Instance ID (not served by any registry here): only the members the app calls.
// The token never changes in this stand-in, so onTokenRefresh is not called by it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
