package com.solrevik.button.events.navigation;

/**
 * Asks the main screen to open the search screen with a query.
 */
public class OpenSearch {

    private final String query;

    public OpenSearch(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
