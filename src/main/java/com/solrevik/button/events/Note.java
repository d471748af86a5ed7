/*
 * Immutable wrapper for one text string, which may be null.
 */
package com.solrevik.button.events;

public class Note {

    private final String text;

    public Note(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
