/*
 * Immutable record of a received message, holding its message id, conversation id and receive time
 * as primitive longs. toString prints them in constructor order.
 */
package com.solrevik.button.events;

public class MessageItemReceived {

    private final long messageId;
    private final long receivedAt;
    private final long conversationId;

    /**
     * Arguments run messageId, conversationId, receivedAt, which is not the field declaration
     * order, so swapping the last two compiles but mixes up the values.
     */
    public MessageItemReceived(long messageId, long conversationId, long receivedAt) {
        this.messageId = messageId;
        this.receivedAt = receivedAt;
        this.conversationId = conversationId;
    }

    public long getMessageId() {
        return messageId;
    }

    public long getReceivedAt() {
        return receivedAt;
    }

    public long getConversationId() {
        return conversationId;
    }

    @Override
    public String toString() {
        // For example, new MessageItemReceived(5, 9, 1000) prints "BEMessageItemReceived[5, 9,
        // 1000]".
        return "BEMessageItemReceived[" + messageId + ", " + conversationId + ", " + receivedAt + "]";
    }
}
