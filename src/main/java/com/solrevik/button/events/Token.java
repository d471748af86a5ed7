/*
 * Immutable wrapper for one token string as given.
 */
package com.solrevik.button.events;

public class Token {

    private final String token;

    public Token(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
