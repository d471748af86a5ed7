/*
 * Wraps a boxed user id and returns it, null included.
 */
package com.solrevik.button.events.conversation;

public class UserRef {

    private final Long userId;

    public UserRef(Long userId) {
        this.userId = userId;
    }

    public Long getUserId() {
        return userId;
    }
}
