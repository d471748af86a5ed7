/*
 * Forwards a watch reply to the network service as a pending-message send, copying every extra
 * across. Two seconds later it releases, on the main thread, the wake lock taken by the reply
 * receiver.
 */
package com.solrevik.button.wear.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.wear.receivers.WearReplyBroadcastReceiver;

public class ReplyWearMessageService extends Service {

    /**
     * Bound to the main looper, so the delayed wake-lock release runs on the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        sendReply(intent);
        // The system will not recreate this service with a null intent after killing it.
        return START_NOT_STICKY;
    }

    private void sendReply(final Intent intent) {
        Intent dependIntent = new Intent(getApplicationContext(), NetworkService.class);
        dependIntent.putExtras(intent.getExtras());
        dependIntent.setAction("SEND_PENDING_MESSAGES_ACTION");
        startService(dependIntent);
        // Keeps the wake lock for 2000 ms after the network service is started before releasing
        // it.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Release the wake lock provided by the WakefulBroadcastReceiver.
                WearReplyBroadcastReceiver.completeWakefulIntent(intent);
            }
        }, 2000);
    }


}
