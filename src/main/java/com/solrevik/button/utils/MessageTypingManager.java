package com.solrevik.button.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
    private final Map<String, Runnable> typingRemovals = new ConcurrentHashMap<String, Runnable>();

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
     * replacing the removal still pending for the same user and chat
     */
    public void typingAdded(Context context, final long userId, final long conversationId, long delayTypingRemoval) {
        // One removal is pending per user and chat. A new typing from the same user in the same chat
        // cancels that earlier removal; removals of other users and chats are kept.
        final String key = userId + ":" + conversationId;
        Runnable pending = typingRemovals.get(key);
        if (pending != null) {
            handler.removeCallbacks(pending);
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
                typingRemovals.remove(key, this);
            }
        };
        typingRemovals.put(key, typingRemoval);
        // The removal runs on the background thread after delayTypingRemoval milliseconds.
        handler.postDelayed(typingRemoval, delayTypingRemoval);
    }
}
