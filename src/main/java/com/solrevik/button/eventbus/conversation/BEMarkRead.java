/*
 * Immutable event that names, by its long id, the conversation to mark as read.
 */
package com.solrevik.button.eventbus.conversation;

public class BEMarkRead {

    private final long conversationId;

    public BEMarkRead(long conversationId) {
        this.conversationId = conversationId;
    }

    public long getConversationId() {
        return conversationId;
    }
}
