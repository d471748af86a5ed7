package com.solrevik.button.requests;

/**
 * Posted on the EventBus after a message row was inserted: its id and its conversation.
 */
public class MessageInsertedEvent {

    private final long messageId;
    private final Long conversationId;

    public MessageInsertedEvent(long messageId, Long conversationId) {
        this.messageId = messageId;
        this.conversationId = conversationId;
    }

    public long getMessageId() {
        return messageId;
    }

    public Long getConversationId() {
        return conversationId;
    }
}
