/*
 * Bound service that stores the Sdk singleton in a static field when constructed and gives every
 * client the same LocalBinder, which has no methods.
 */
package ru.brivarix.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class CoreSdkService extends Service {
    private final IBinder binder = new LocalBinder();
    private static SdkApi sdk;

    public class LocalBinder extends Binder {
    }

    public CoreSdkService() {
        sdk = Sdk.getInstance();
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override // android.app.Service
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind when new clients bind later.
        return true;
    }
}
