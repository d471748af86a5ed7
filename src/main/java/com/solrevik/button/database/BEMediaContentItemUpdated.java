package com.solrevik.button.database;

/**
 * Message that media content item has updated
 */
public class BEMediaContentItemUpdated {
    private long id;

    public BEMediaContentItemUpdated(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
