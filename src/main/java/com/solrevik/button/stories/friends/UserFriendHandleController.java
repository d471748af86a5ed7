/*
 * Sends friend and unfriend requests to NetworkService and routes each result back to the listener
 * that made the request. When a listener is given, it is stored under a fresh random UUID that
 * travels in the intent as REQUEST_CODE. The shared ResultReceiver reads that code from the result
 * bundle, calls the listener and drops the entry. Listeners are held weakly, so a collected
 * listener is skipped.
 */
package com.solrevik.button.stories.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.solrevik.button.network.services.NetworkService;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.UUID;

public class UserFriendHandleController {

    private static final UserFriendHandleController INSTANCE = new UserFriendHandleController();

    public static UserFriendHandleController getInstance() {
        return INSTANCE;
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One entry for each request made with a listener. An entry is removed only when a result
     * carrying its request code arrives.
     */
    private HashMap<String, WeakReference<UserFriendHandleListener>> listeners = new HashMap<>();

    private ResultReceiver resultReceiver = new ResultReceiver(handler) {

        @Override

        protected void onReceiveResult(int resultCode, Bundle data) {
            // The result code is not inspected, so success and failure both call onResult. The
            // entry is removed even when its listener has already been collected, and results
            // without a request code are ignored.
            String requestCode = null;
            if (data != null) {
                requestCode = data.getString("REQUEST_CODE");
            }

            if (!TextUtils.isEmpty(requestCode)) {
                final WeakReference<UserFriendHandleListener> listenerRef = listeners.get(requestCode);
                if (listenerRef != null) {
                    final UserFriendHandleListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onResult();
                    }
                }

                listeners.remove(requestCode);
            }
        }
    };

    /**
     * Sends the seqs array with the UNDELETE_FRIEND action. Without a listener, no request code is
     * attached and the result is ignored.
     */
    public void newIntentFriend(Context context, String[] seqs, UserFriendHandleListener listener) {

        final Intent intent = new Intent(context, NetworkService.class).putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("USERS_SEQS", seqs).setAction("UNDELETE_FRIEND");

        if (listener != null) {
            addListener(intent, listener);
        }

        context.startService(intent);
    }

    public void newIntentUnfriend(Context context, String seq, UserFriendHandleListener listener) {
        final Intent intent = new Intent(context, NetworkService.class).putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("USER_SEQ", seq).setAction("DELETE_FRIEND");

        if (listener != null) {
            addListener(intent, listener);
        }

        context.startService(intent);
    }

    /**
     * A random UUID gives every request its own key, so two concurrent requests for the same user
     * each get their own callback.
     */
    private void addListener(Intent intent, UserFriendHandleListener listener) {
        String requestCode = UUID.randomUUID().toString();
        intent.putExtra("REQUEST_CODE", requestCode);

        listeners.put(requestCode, new WeakReference<>(listener));
    }

    public interface UserFriendHandleListener {
        void onResult();
    }
}
