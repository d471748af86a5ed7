/*
 * Fieldless class with only an empty constructor.
 */
package com.solrevik.button.events.placeholders;

public class Filler {

    public Filler() {
    }
}
