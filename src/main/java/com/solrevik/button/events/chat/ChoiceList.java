/*
 * Wraps a list of strings and returns the same reference it received.
 */
package com.solrevik.button.events.chat;

import java.util.List;

public class ChoiceList {

    private final List<String> values;

    public ChoiceList(List<String> values) {
        this.values = values;
    }

    public List<String> getValues() {
        return values;
    }
}
