/*
 * TextPayload subtype for note text, adding nothing beyond its type.
 */
package com.solrevik.button.events.chat;

public class NoteTextPayload extends TextPayload {

    public NoteTextPayload(String text) {
        super(text);
    }
}
