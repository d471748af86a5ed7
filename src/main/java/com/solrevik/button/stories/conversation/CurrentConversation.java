/*
 * Process-wide singleton holding the id of the open conversation, with -1 meaning none. Setting an
 * id also cancels that conversation's chat notification, and clear only resets the id.
 */
package com.solrevik.button.stories.conversation;

import android.content.Context;

import com.solrevik.button.utils.PushNotificationHelper;

public class CurrentConversation {

    private static CurrentConversation instance = new CurrentConversation();

    public static CurrentConversation getInstance() {
        return instance;
    }

    private long conversationId = UNDEFINED_ID;
    private static final long UNDEFINED_ID = -1;

    private CurrentConversation() {

    }

    public void setConversation(Context context, long id) {
        conversationId = id;
        // The cast keeps only the low 32 bits of the id to form the notification id.
        PushNotificationHelper.cancelChatNotification(context, (int)id);
    }

    public void clear() {
        conversationId = UNDEFINED_ID;
    }

    public long getConversationId() {
        return conversationId;
    }
}
