/*
 * Fieldless class whose instances differ only by their type.
 */
package com.solrevik.button.events;

public class Sentinel {

    public Sentinel() {
    }
}
