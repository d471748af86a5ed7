/*
 * Holds a list of strings, built from either one string or an existing list.
 */
package com.solrevik.button.events.chat;

import java.util.Collections;
import java.util.List;

public class StringList {

    private final List<String> values;

    public StringList(String value) {
        // The single-value list is immutable, so add or remove on getValues throws
        // UnsupportedOperationException.
        this.values = Collections.singletonList(value);
    }

    /**
     * This constructor stores the caller's list reference, so later changes to it show through
     * getValues.
     */
    public StringList(List<String> values) {
        this.values = values;
    }

    public List<String> getValues() {
        return values;
    }
}
