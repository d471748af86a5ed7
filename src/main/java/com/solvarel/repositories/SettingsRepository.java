package com.solvarel.repositories;

import com.solvarel.repositories.entities.UserSummary;

/**
 * Cached items are read as UserSummary values and counted as a Long.
 */
public interface SettingsRepository {
    io.reactivex.m<UserSummary> observeCachedItems();

    io.reactivex.u<Long> countCachedItems();

    io.reactivex.i<UserSummary> findFirstItem();
}
