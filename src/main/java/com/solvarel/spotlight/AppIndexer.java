package com.solvarel.spotlight;

/**
 * Rebuilds or clears the app's entries in the search index.
 */
public interface AppIndexer {
    rx.b_2 indexAll();

    rx.b_2 removeAll();
}
