/*
 * Fieldless class with only a no-argument constructor.
 */
package com.solrevik.button.events.chat;

public class Reserve {

    public Reserve() {
    }
}
