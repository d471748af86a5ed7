/*
 * Sends leave-chat requests to NetworkService and reports each outcome to a listener registered
 * per conversation. leaveChat marks the id as pending and starts the service with a shared
 * ResultReceiver. That receiver runs on the main looper, clears the pending id and calls the
 * listener stored by addListener. While a request for a conversation is pending, no second request
 * is sent for it.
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

public class LeaveChatRequester
{
    private static final LeaveChatRequester instance = new LeaveChatRequester();

    private Handler handler;
    private HashSet<Long> pendingConversationIds;
    /**
     * Listeners are held weakly, so a listener that has been garbage-collected is simply not
     * notified; entries stay in the map after a result.
     */
    private HashMap<Long, WeakReference<LeaveChatListener>> listeners;

    private ResultReceiver resultReceiver;

    /**
     * getInstance shares one instance; a separately constructed one has its own pending set,
     * listeners and receiver.
     */
    public LeaveChatRequester()
    {
        handler = new Handler(Looper.getMainLooper());
        pendingConversationIds = new HashSet<>();

        listeners = new HashMap<>();

        // Results arrive through the main-looper handler, so the callbacks run on the main thread.
        resultReceiver = new ResultReceiver(handler)
        {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData)
            {
                long conversationId = 0;
                if (resultData != null)
                {
                    conversationId = resultData.getLong("CONVERSATION_ID");
                }
                // A missing bundle or an id of 0 is ignored; nothing is cleared and no listener is
                // called.
                if(conversationId == 0)
                {
                    return;
                }
                pendingConversationIds.remove(conversationId);

                WeakReference<LeaveChatListener> listenerWeakReference = listeners.get(conversationId);
                LeaveChatListener listener = null;
                if (listenerWeakReference != null)
                {
                    listener = listenerWeakReference.get();
                }

                if (listener != null)
                {
                    // Code 38 calls onLeft and 39 calls onLeaveFailed; any other code only clears
                    // the pending id.
                    switch (resultCode)
                    {
                        case 38:
                            listener.onLeft(conversationId);
                            break;
                        case 39:
                            listener.onLeaveFailed(conversationId);
                            break;
                    }
                }
            }
        };
    }

    public static LeaveChatRequester getInstance()
    {
        return instance;
    }

    public void addListener(long conversationId, LeaveChatListener listener)
    {
        listeners.put(conversationId, new WeakReference<>(listener));
    }

    public void leaveChat(Context context, long conversationId)
    {
        // Example: two taps on conversation 7 send one intent; a new request for 7 goes out only
        // after a result carrying id 7 has been received.
        if (!pendingConversationIds.contains(conversationId))
        {
            pendingConversationIds.add(conversationId);
            sendLeaveChatIntent(context, conversationId);
        }
    }

    private void sendLeaveChatIntent(Context context, long conversationId)
    {
        Intent intent = new Intent(context, NetworkService.class);
        intent.putExtra("RESULT_RECEIVER", resultReceiver);
        intent.putExtra("CONVERSATION_ID", conversationId);
        intent.setAction("REQUEST_LEAVE_CHAT_ACTION");
        context.startService(intent);
    }


    public interface LeaveChatListener
    {
        void onLeft(long conversationId);

        void onLeaveFailed(long conversationId);
    }
}
