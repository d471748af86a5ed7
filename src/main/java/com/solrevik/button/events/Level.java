/*
 * Immutable wrapper for one int level set by the constructor.
 */
package com.solrevik.button.events;

public class Level {

    private final int level;

    public Level(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
