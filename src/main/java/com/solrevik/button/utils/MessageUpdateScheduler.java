/*
 * Runs message deletions on one background thread. removeMessage posts a delete right away, while
 * scheduleUpdate debounces: each call cancels the pending delete and schedules a new one 3000 ms
 * later.
 */
package com.solrevik.button.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.solrevik.button.db.model.query.MessageItemStore;
import com.jaldatro.common.logging.Logger;

public class MessageUpdateScheduler {
    /**
     * Created eagerly, so the handler thread starts when the class loads.
     */
    private static MessageUpdateScheduler instance = new MessageUpdateScheduler();

    private final Handler handler;
    /**
     * Holds only the latest delayed delete; scheduling again replaces it whatever its
     * conversation.
     */
    private Runnable pendingTask;

    private MessageUpdateScheduler() {
        HandlerThread thread = new HandlerThread(getClass().getSimpleName());
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static MessageUpdateScheduler getInstance() {
        return instance;
    }

    public void removeMessage(Context context_, final long conversationId) {
        // The application context is captured so the posted task does not hold the caller's
        // context.
        final Context context = context_.getApplicationContext();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Catching here keeps a failing delete from escaping the looper thread.
                try {
                    MessageItemStore.deleteMessagesInConversation(context, conversationId);
                } catch (Throwable throwable) {
                    Logger.logThrowable(throwable);
                }
            }
        });
    }

    public void scheduleUpdate(Context context, long conversationId, long actionType) {
        scheduleDelayedUpdate(context, conversationId, actionType, 3000);
    }

    private void scheduleDelayedUpdate(Context context_, final long conversationId, final long actionType, long delay) {
        // Example: calls at 0 ms and 1000 ms leave only the second delete, which runs at 4000 ms.
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
        final Context context = context_.getApplicationContext();
        pendingTask = new Runnable() {
            @Override
            public void run() {
                try {
                    MessageItemStore.deleteMessagesOfType(context, conversationId, actionType);
                } catch (Throwable throwable) {
                    Logger.logThrowable(throwable);
                }
            }
        };
        handler.postDelayed(pendingTask, delay);
    }
}
