/*
 * Wraps a boxed Long key, which may be null, and returns it as is.
 */
package com.solrevik.button.events.conversation;

public class ConversationKey {

    private final Long key;

    public ConversationKey(Long key) {
        this.key = key;
    }

    public Long getKey() {
        return key;
    }
}
