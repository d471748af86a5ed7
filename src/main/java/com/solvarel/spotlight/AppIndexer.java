/*
 * Declares two deferred Completables, one indexing all entries and one clearing them.
 */
package com.solvarel.spotlight;

public interface AppIndexer {
    rx.Completable indexAll();

    rx.Completable removeAll();
}
