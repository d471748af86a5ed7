package com.solrevik.button.events.navigation;

/**
 * Asks the main screen to open the search screen of a search type.
 */
public class OpenSearch {

    private final int query;

    public OpenSearch(int query) {
        this.query = query;
    }

    public int getQuery() {
        return query;
    }
}
