/*
 * Immutable wrapper for one string payload.
 */
package com.solrevik.button.events.chat;

public class StringPayload {

    private final String text;

    public StringPayload(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
