/*
 * Immutable start-conversation event holding a boxed conversation id, a broadcast flag, a
 * recipient string and a long timestamp. isTargeted combines the flag and the recipient into one
 * test.
 */
package com.solrevik.button.events.conversation;

public class StartConversation {

    private final Long conversationId;
    private final boolean broadcast;
    private final String recipient;
    private final long timestamp;

    public StartConversation(Long conversationId, String recipient, long timestamp) {
        // Three-argument form delegates with broadcast fixed to false.
        this(conversationId, false, recipient, timestamp);
    }

    public StartConversation(Long conversationId, boolean broadcast, String recipient, long
            timestamp) {
        this.conversationId = conversationId;
        this.broadcast = broadcast;
        this.recipient = recipient;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getRecipient() {
        return recipient;
    }

    public Long getConversationId() {
        return conversationId;
    }

    /**
     * @return true if the flag is set or a non-empty recipient is given.
     */
    public boolean isTargeted() {
        // With broadcast false, a recipient that is null or "" gives false and "x" gives true;
        // with broadcast true, the result is true whatever the recipient.
        return broadcast || (recipient != null && recipient.length() != 0);
    }

    @Override
    public String toString() {
        // Fields print as id, timestamp, broadcast, recipient, e.g. "BEStartConversation: 7, 100,
        // false, x".
        return "BEStartConversation: " + conversationId + ", " + timestamp + ", " + broadcast
                + ", " + recipient;
    }
}
