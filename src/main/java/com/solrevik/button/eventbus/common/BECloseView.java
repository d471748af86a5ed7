/*
 * Immutable event carrying the integer id of the view to close.
 */
package com.solrevik.button.eventbus.common;

public class BECloseView {

    private final int id;

    public BECloseView(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
