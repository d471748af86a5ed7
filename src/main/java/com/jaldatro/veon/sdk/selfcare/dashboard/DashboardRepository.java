/*
 * Holds the latest dashboard response in memory for all readers: update pushes a response, clear
 * pushes a null marker, and getDashboard replays the newest non-null response to each subscriber
 * and then any later ones.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.veon.sdk.selfcare.dashboard.response.DashboardResponse;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.subjects.ReplaySubject;

public class DashboardRepository {
    // Replays the latest response for two minutes; a null value marks the cache as cleared.
    private final ReplaySubject<DashboardResponse> cache;

    public DashboardRepository(Scheduler ioScheduler) {
        Preconditions.checkNotBlank(ioScheduler, "ioScheduler");

        // Size 1 keeps only the newest response, and the two-minute limit, timed on the given
        // scheduler, stops older entries being replayed to new subscribers.
        cache = ReplaySubject.createWithTimeAndSize(2L, TimeUnit.MINUTES, 1, ioScheduler);
    }

    public Observable<DashboardResponse> getDashboard() {
        return cache.filter(ObservableFilters.NOT_NULL);
    }

    public void update(DashboardResponse dashboardResponse) {
        Preconditions.checkNotBlank(dashboardResponse, "dashboardResponse");

        cache.onNext(dashboardResponse);
    }

    public synchronized boolean hasCachedData() {
        // After clear the subject still has a value, but it is null, so this returns false.
        return cache.hasValue() && cache.getValue() != null;
    }

    public synchronized void clear() {
        cache.onNext(null);
    }
}
