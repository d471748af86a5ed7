/*
 * Singleton that remembers which chat is open, holding -1 when none is; opened sets the id and
 * clears that chat's notifications, and closed resets it.
 */
package com.solrevik.button.stories.conversation;

import android.content.Context;

import com.solrevik.button.utils.NotificationManager;

public class OpenedConversationHolder {

    private static OpenedConversationHolder conversationHolder = new OpenedConversationHolder();
    private long chatId = -1;

    private OpenedConversationHolder() {
    }

    public static OpenedConversationHolder getInstance() {
        return conversationHolder;
    }

    public void opened(Context context, long chatId) {
        this.chatId = chatId;
        // The long id is cast to int to form the notification key.
        NotificationManager.clearNotifications(context, ((int) chatId));
    }

    public void closed() {
        this.chatId = -1;
    }

    public long getChatId() {
        return chatId;
    }
}
