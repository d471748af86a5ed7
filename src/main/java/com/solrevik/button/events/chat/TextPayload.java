/*
 * Package-private base that stores the text shared by the TextPayload subclasses.
 */
package com.solrevik.button.events.chat;

abstract class TextPayload {

    private final String text;

    TextPayload(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
