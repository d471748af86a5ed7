/*
 * Class with no fields and an empty constructor.
 */
package com.solrevik.button.events.counters;

public class Reserved {

    public Reserved() {
    }
}
