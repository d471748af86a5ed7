/*
 * Immutable event that identifies a received message by its user, chat and message ids.
 */
package com.solrevik.button.eventbus.common;

public class BEMessageItemReceived {

    private final long userId;
    private final long messageId;
    private final long chatId;

    /**
     * The parameter order is user, chat, message, unlike the field order. toString prints the ids
     * in this same parameter order.
     */
    public BEMessageItemReceived(long userId, long chatId, long messageId) {
        this.userId = userId;
        this.messageId = messageId;
        this.chatId = chatId;
    }

    public long getUserId() {
        return userId;
    }

    public long getMessageId() {
        return messageId;
    }

    public long getChatId() {
        return chatId;
    }

    @Override
    public String toString() {
        return "BEMessageItemReceived[" + userId + ", " + chatId + ", " + messageId + "]";
    }
}
