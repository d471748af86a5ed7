/*
 * Fieldless class with only a no-argument constructor.
 */
package com.solrevik.button.events.conversation;

public class Unit {

    public Unit() {
    }
}
