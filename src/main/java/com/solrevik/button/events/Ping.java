/*
 * Empty event type; an instance carries no data beyond its class.
 */
package com.solrevik.button.events;

public class Ping {

    public Ping() {
    }
}
