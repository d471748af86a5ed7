/*
 * Immutable wrapper for one label text string.
 */
package com.solrevik.button.events.options;

public class Label {

    private final String text;

    public Label(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
