/*
 * Carries no data; only its class distinguishes an instance.
 */
package com.solrevik.button.events.user;

public class Nothing {

    public Nothing() {
    }
}
