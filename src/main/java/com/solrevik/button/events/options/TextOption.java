/*
 * Holds an option's text, int priority and enabled flag, all fixed at construction. Only text and
 * enabled have getters, so priority cannot be read from outside.
 */
package com.solrevik.button.events.options;

public class TextOption {

    private final String text;
    private final int priority;
    private final boolean enabled;

    public TextOption(String text, int priority, boolean enabled) {
        this.text = text;
        this.priority = priority;
        this.enabled = enabled;
    }

    public String getText() {
        return text;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
