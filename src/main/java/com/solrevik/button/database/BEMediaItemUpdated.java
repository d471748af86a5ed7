package com.solrevik.button.database;

/**
 * Message that media item has updated
 */
public class BEMediaItemUpdated {
    private long id;

    public BEMediaItemUpdated(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
