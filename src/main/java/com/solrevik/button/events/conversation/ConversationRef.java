/*
 * Holds a conversation id as a boxed Long, so null can be stored, and the getter returns it
 * without unboxing.
 */
package com.solrevik.button.events.conversation;

public class ConversationRef {

    private final Long conversationId;

    public ConversationRef(Long conversationId) {
        this.conversationId = conversationId;
    }

    public Long getConversationId() {
        return conversationId;
    }
}
