/*
 * Offers one count two ways: as an ongoing stream of values and as a one-off fetch.
 */
package com.solvarel.repositories;

public interface CounterSource {
    io.reactivex.Observable<Integer> observeCount();

    io.reactivex.Single<Integer> fetchCount();
}
