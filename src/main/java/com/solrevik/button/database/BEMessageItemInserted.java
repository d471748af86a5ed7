/*
 * Event carrying the primitive long id of an inserted message item.
 */
package com.solrevik.button.database;

public class BEMessageItemInserted extends ModelItemEvent {

    private long id;

    public BEMessageItemInserted(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
