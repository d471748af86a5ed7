/*
 * Carries no fields; an instance signals only through its class.
 */
package com.solrevik.button.events;

public class Signal {

    public Signal() {
    }
}
