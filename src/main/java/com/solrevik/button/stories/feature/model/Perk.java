package com.solrevik.button.stories.feature.model;

/**
 * The value is set only at construction and has no accessor.
 */
public class Perk {

    private final int value;

    public Perk(int value) {
        this.value = value;
    }
}
