package com.solrevik.button.requests;

/**
 * Posted on the EventBus after a message row was updated: its id and its conversation.
 */
public class MessageUpdatedEvent {

    private final long messageId;
    private final Long conversationId;

    public MessageUpdatedEvent(long messageId, Long conversationId) {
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
