/*
 * Serializable holder of one int, fixed at construction.
 */
package com.solrevik.button.stories.feature.model;

import java.io.Serializable;

public class Perk implements Serializable {

    private final int value;

    public Perk(int value) {
        this.value = value;
    }
}
