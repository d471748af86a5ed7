/*
 * Immutable wrapper holding one name string as given.
 */
package com.solrevik.button.events.user;

public class Username {

    private final String name;

    public Username(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
