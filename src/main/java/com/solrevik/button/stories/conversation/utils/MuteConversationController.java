/*
 * Sends mute or unmute requests for a conversation to NetworkService and reports each outcome to
 * the listener attached for that conversation. muteConversation marks the id as pending and starts
 * the service with the shared ResultReceiver. Replies arrive on the main looper, clear the pending
 * id and call muted or error on the listener if it is still reachable. While a request for an id
 * is pending, further calls for that id are ignored, even with different mute or time values.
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

public class MuteConversationController {

    /**
     * These are the result codes the receiver compares against. Any other code clears the pending
     * id without calling the listener.
     */
    public static final int MUTE_CHAT_FINISHED_CORRECT = 33;
    public static final int MUTE_CHAT_FINISHED_ERROR = 32;

    private Handler handler = new Handler(Looper.getMainLooper());
    private HashSet<Long> conversations = new HashSet<>();
    /**
     * Listeners are held weakly, one per conversation id, and attaching again replaces the earlier
     * entry.
     */
    private HashMap<Long, WeakReference<MuteControllerListener>> listeners = new HashMap<>();

    private static MuteConversationController instance = new MuteConversationController();

    public static MuteConversationController getInstance() {
        return instance;
    }

    public void attachListener(long conversationId, MuteControllerListener listener) {
        listeners.put(conversationId, new WeakReference<>(listener));
    }

    /**
     * Drops the stored listener for the id when the id is positive and the argument is non-null.
     * The argument is not otherwise used.
     */
    public void detachListener(long conversationId, MuteConversationController listener) {
        if ((conversationId > 0) && (listener != null)) {
            listeners.remove(conversationId);
        }
    }

    public void muteConversation(Context applicationContext, long conversationId, boolean mute, int time) {
        if (!conversations.contains(conversationId)) {
            conversations.add(conversationId);
            newIntentMute(applicationContext, conversationId, mute, time);
        }
    }

    private void newIntentMute(Context context, long chatId, boolean mute, int time) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.putExtra("RESULT_RECEIVER", resultReceiver);
        intent.putExtra("CONVERSATION_ID", chatId);
        intent.putExtra("CONVERSATION_MUTE", mute);
        intent.putExtra("CONVERSATION_MUTE_EXP", time);
        intent.setAction("MUTE_CONVERSATION");
        context.startService(intent);
    }

    private ResultReceiver resultReceiver = new ResultReceiver(handler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // A reply with no bundle or no id leaves 0 here. The real id then stays pending, so
            // later mute calls for that conversation remain blocked.
            long conversationId = 0;
            if (resultData != null) {
                conversationId = resultData.getLong("CONVERSATION_ID");
            }

            if (conversationId != 0) {
                conversations.remove(conversationId);
                WeakReference<MuteControllerListener> reference = listeners.get(conversationId);
                MuteControllerListener listener = null;
                if (reference != null) {
                    listener = reference.get();
                }

                if (listener != null) {
                    if (resultCode == MUTE_CHAT_FINISHED_CORRECT) {
                        listener.muted(conversationId);
                    } else if (resultCode == MUTE_CHAT_FINISHED_ERROR) {
                        listener.error(conversationId);
                    }
                }
            }

        }
    };

    public interface MuteControllerListener {
        void muted(long conversationId);

        void error(long conversationId);
    }
}
