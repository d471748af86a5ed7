/*
 * Sends leave-conversation requests to NetworkService and routes each reply to a listener attached
 * for that conversation. leaveConversation records the id as pending and starts the service with
 * the shared ResultReceiver. That receiver runs on the main looper, clears the pending id and
 * calls the listener for that id if it is still reachable. A second leave for the same id is
 * dropped while the first is still pending.
 */
package com.solrevik.button.stories.conversation.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.solrevik.button.network.services.NetworkService;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

public class LeaveConversationController {

    private Handler handler = new Handler(Looper.getMainLooper());
    private HashSet<Long> conversations = new HashSet<>();
    /**
     * Listeners are held as weak references, so this map does not keep them alive. Only one
     * listener is kept per conversation, and attaching again replaces the previous one.
     */
    private HashMap<Long, WeakReference<LeaveControllerListener>> listeners = new HashMap<>();

    private static final LeaveConversationController INSTANCE = new LeaveConversationController();

    public static LeaveConversationController getInstance() {
        return INSTANCE;
    }

    public void attachListener(long conversationId, LeaveControllerListener listener) {
        listeners.put(conversationId, new WeakReference<>(listener));
    }

    /**
     * Removes whatever listener is stored for the id. The passed listener is only checked for null
     * and is not compared with the stored one.
     */
    public void detachListener(long conversationId, LeaveControllerListener listener) {
        if ((conversationId > 0) && (listener != null)) {
            listeners.remove(conversationId);
        }
    }

    public void leaveConversation(Context applicationContext, long chatId) {
        if (!conversations.contains(chatId)) {
            conversations.add(chatId);
            newIntentLeave(applicationContext, chatId);
        }
    }

    private void newIntentLeave(Context context, long chatId) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.putExtra("RESULT_RECEIVER", resultReceiver);
        intent.putExtra("CONVERSATION_ID", chatId);
        intent.setAction("REQUEST_LEAVE_CHAT_ACTION");
        context.startService(intent);
    }

    private ResultReceiver resultReceiver = new ResultReceiver(handler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Bundle.getLong yields 0 when the key is absent, so 0 marks a reply without a usable
            // id. Such a reply leaves the pending entry in place, and later leave calls for that
            // conversation stay blocked.
            long conversationId = 0;
            if (resultData != null) {
                conversationId = resultData.getLong("CONVERSATION_ID");
            }

            if (conversationId != 0) {
                conversations.remove(conversationId);
                WeakReference<LeaveControllerListener> reference = listeners.get(conversationId);
                LeaveControllerListener listener = null;
                if (reference != null) {
                    listener = reference.get();
                }

                if (listener != null) {
                    // 38: leave finished correctly, 39: leave finished with error
                    if (resultCode == 38) {
                        listener.leaved(conversationId);
                    } else if (resultCode == 39) {
                        listener.error(conversationId);
                    }
                }
            }

        }
    };

    public interface LeaveControllerListener {
        void leaved(long conversationId);

        void error(long conversationId);
    }
}
