package com.solrevik.button.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.logger.ButtonLogger;

/**
 * По получении message_typing обновляет дельту для
 * typing в чате и удаляет обновленную дельту спустя несколько секунд
 */

// TODO: Переделать на использование единственного обработчика
public class MessageTypingManager {

    /**
     * Milliseconds.
     */
    private static final int DELAY_TYPING_REMOVAL = 3000;

    private static MessageTypingManager instance = new MessageTypingManager();
    private final Handler handler;
    private Runnable typingRemoval;

    private MessageTypingManager() {
        HandlerThread thread = new HandlerThread(getClass().getSimpleName());
        thread.start();
        Looper looper = thread.getLooper();
        handler = new Handler(looper);
    }

    public static MessageTypingManager getInstance() {
        return instance;
    }

    /**
     * Failures are logged, not thrown.
     */
    public void deleteAllTypings(Context context, final long conversationId) {
        final Context applicationContext = context.getApplicationContext();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MessageItemStore.deleteMessagesInConversation(applicationContext, conversationId);
                } catch (Throwable e) {
                    ButtonLogger.exception(e);
                }
            }
        });
    }

    public void typingAdded(Context context, final long userId, final long conversationId) {
        typingAdded(context, userId, conversationId, DELAY_TYPING_REMOVAL);
    }

    /**
     * Call when %userId% is typing; removes the typing after the delay,
     * replacing any removal still pending
     */
    public void typingAdded(Context context, final long userId, final long conversationId, long delayTypingRemoval) {
        // One removal is pending for the whole manager. A typing from any user or chat cancels the
        // earlier removal, so only the latest user's typing gets removed.
        if (typingRemoval != null) {
            handler.removeCallbacks(typingRemoval);
            typingRemoval = null;
        }
        final Context applicationContext = context.getApplicationContext();
        typingRemoval = new Runnable() {
            @Override
            public void run() {
                try {
                    MessageItemStore.deleteMessagesOfType(applicationContext, userId, conversationId);
                } catch (Throwable e) {
                    ButtonLogger.exception(e);
                }
            }
        };
        // The removal runs on the background thread after delayTypingRemoval milliseconds.
        handler.postDelayed(typingRemoval, delayTypingRemoval);
    }
}
