/*
 * Sends friend delete and undelete requests to NetworkService and routes each reply back to an
 * optional callback. A single shared instance owns one ResultReceiver bound to the main thread.
 * When a callback is given, attachCallback tags the intent with a random request code and stores a
 * weak reference to the callback under it. When the service returns a result carrying that code,
 * the callback is posted to DbThread and the entry is removed, whatever the result code.
 */
package com.solrevik.button.stories.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.solrevik.button.db.DbThread;
import com.solrevik.button.network.services.NetworkService;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.UUID;

public class FriendDeletionManager
{
    private static final FriendDeletionManager INSTANCE = new FriendDeletionManager();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Keyed by request code; an entry leaves only when a result with its code arrives.
     */
    private HashMap<String, WeakReference<DeletionCallback>> pendingCallbacks = new HashMap<>();

    private ResultReceiver resultReceiver = new ResultReceiver(handler)
    {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData)
        {
            // Results without a request code, such as replies to requests sent with no callback,
            // are ignored.
            String requestCode = null;
            if (resultData != null) {
                requestCode = resultData.getString("REQUEST_CODE");
            }
            if (!TextUtils.isEmpty(requestCode)) {
                WeakReference<DeletionCallback> callbackWeakReference = pendingCallbacks.get(requestCode);
                if (callbackWeakReference != null) {
                    final DeletionCallback callback = callbackWeakReference.get();
                    if (callback != null) {
                        // Results arrive on the main thread, but the callback is posted to
                        // DbThread to run there.
                        DbThread.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                callback.onComplete();
                            }
                        });
                    }
                }
                // The entry is removed even when the callback has been collected, so each code is
                // used once.
                pendingCallbacks.remove(requestCode);
            }
        }
    };

    public static FriendDeletionManager getInstance()
    {
        return INSTANCE;
    }

    public void undeleteFriends(Context context, String[] usersSeqs, DeletionCallback callback)
    {
        // Sends the users as a String array under USERS_SEQS, unlike deleteFriend, which sends one
        // USER_SEQ.
        Intent intent = new Intent(context, NetworkService.class)
                .putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("USERS_SEQS", usersSeqs)
                .setAction("UNDELETE_FRIEND");
        // With a null callback no request code is added, so the receiver drops the reply.
        if (callback != null) {
            attachCallback(intent, callback);
        }
        context.startService(intent);
    }

    public void deleteFriend(Context context, String userSeq, DeletionCallback callback)
    {
        Intent intent = new Intent(context, NetworkService.class)
                .putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("USER_SEQ", userSeq)
                .setAction("DELETE_FRIEND");
        if (callback != null) {
            attachCallback(intent, callback);
        }
        context.startService(intent);
    }

    // Tags the request with a unique code so the result can be routed back to the callback
    private void attachCallback(Intent intent, DeletionCallback callback)
    {
        // A random UUID keeps the codes of requests running at the same time distinct.
        String requestCode = UUID.randomUUID().toString();

        intent.putExtra("REQUEST_CODE", requestCode);
        pendingCallbacks.put(requestCode, new WeakReference<>(callback));
    }

    public interface DeletionCallback
    {
        void onComplete();
    }
}
