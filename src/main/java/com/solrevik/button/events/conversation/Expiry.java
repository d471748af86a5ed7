/*
 * Stores one long expiry time with no getter.
 */
package com.solrevik.button.events.conversation;

public class Expiry {

    private final long expiresAt;

    public Expiry(long expiresAt) {
        this.expiresAt = expiresAt;
    }
}
