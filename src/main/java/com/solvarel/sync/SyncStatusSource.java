package com.solvarel.sync;

import io.reactivex.Observable;

/**
 * Publishes sync status as a stream of Boolean values through observeStatus.
 */
public interface SyncStatusSource {

    /**
     * Subscribes to sync status changes
     */
    Observable<Boolean> observeStatus();

}
