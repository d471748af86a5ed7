/*
 * Has no fields; only its class distinguishes its instances.
 */
package com.solrevik.button.events.chat;

public class Unused {

    public Unused() {
    }
}
