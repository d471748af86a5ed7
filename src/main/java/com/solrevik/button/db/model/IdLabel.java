package com.solrevik.button.db.model;

/**
 * A row id with the text shown for it (user search results).
 */
public class IdLabel {
    private final long id;
    private final String label;

    public IdLabel(long id, String label) {
        this.id = id;
        this.label = label;
    }

    public long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
