/*
 * Callback that a search presenter uses to deliver search results and to report that a user entry
 * was opened.
 */
package com.solrevik.button.stories.search.core;

public interface SearchListener {
    /**
     * No-op listener, used as the default and after reset so callers can invoke it without null
     * checks.
     */
    SearchListener EMPTY_LISTENER = new SearchListener() {
        @Override
        public void onResults(SearchPresenter.SearchResults results) {
            // nothing to do
        }

        @Override
        public void onOpened() {
            // nothing to do
        }
    };

    void onOpened();

    void onResults(SearchPresenter.SearchResults results);
}
