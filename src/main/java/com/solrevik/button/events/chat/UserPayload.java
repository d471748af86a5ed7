/*
 * Holds a boxed user id; getUserId unboxes it, so it needs a non-null id.
 */
package com.solrevik.button.events.chat;

public class UserPayload {

    private final Long userId;

    public UserPayload(Long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
