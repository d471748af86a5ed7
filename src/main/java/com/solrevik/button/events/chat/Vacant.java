/*
 * Fieldless class built through a no-argument constructor.
 */
package com.solrevik.button.events.chat;

public class Vacant {

    public Vacant() {
    }
}
