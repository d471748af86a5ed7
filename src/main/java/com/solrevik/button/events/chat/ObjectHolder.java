/*
 * Holds any object; getValue casts it to the type the caller assigns it to.
 */
package com.solrevik.button.events.chat;

public class ObjectHolder {

    private final Object value;

    public ObjectHolder(Object value) {
        this.value = value;
    }

    public <T> T getValue() {
        return (T)value;
    }
}
