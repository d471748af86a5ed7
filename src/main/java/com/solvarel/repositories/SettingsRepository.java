/*
 * Declares cached-item access as RxJava types: a stream of summaries, a count, and a first-item
 * lookup that may finish empty.
 */
package com.solvarel.repositories;

import com.solvarel.repositories.entities.UserSummary;

public interface SettingsRepository {
    io.reactivex.Observable<UserSummary> observeCachedItems();

    io.reactivex.Single<Long> countCachedItems();

    io.reactivex.Maybe<UserSummary> findFirstItem();
}
