/*
 * Event carrying the primitive long id of an updated message item.
 */
package com.solrevik.button.database;

public class BEMessageItemUpdated extends ModelItemEvent {
    private long id;

    public BEMessageItemUpdated(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
