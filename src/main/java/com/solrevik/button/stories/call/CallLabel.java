/*
 * Pairs a fixed label text with a priority that can change after construction; nothing in this
 * class compares labels by priority.
 */
package com.solrevik.button.stories.call;

public class CallLabel {
    private final String text;
    private int priority;

    public CallLabel(final String text, int priority) {
        this.text = text;
        this.priority = priority;
    }

    public void setPriority(final int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public String getText() {
        return text;
    }
}
