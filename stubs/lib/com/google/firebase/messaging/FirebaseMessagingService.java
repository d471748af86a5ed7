// Stand-in for Firebase Cloud Messaging (not served by any registry here): only the members the app calls.
// No push server reaches this machine; onMessageReceived runs only when a RemoteMessage is handed in.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
