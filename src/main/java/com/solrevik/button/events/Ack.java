/*
 * Event object with no fields; creating an instance is all it carries.
 */
package com.solrevik.button.events;

public class Ack {

    public Ack() {
    }
}
