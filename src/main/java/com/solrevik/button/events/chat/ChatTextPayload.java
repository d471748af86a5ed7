/*
 * Text payload subtype; storage and getText come from TextPayload.
 */
package com.solrevik.button.events.chat;

public class ChatTextPayload extends TextPayload {

    public ChatTextPayload(String text) {
        super(text);
    }
}
