/*
 * Supplies the I/O schedulers of two RxJava generations: io.reactivex for the newer API and rx for
 * the legacy one. The instance holds no state.
 */
package com.solvarel.di;

import io.reactivex.Scheduler;

public final class SchedulersModule {
    public static final SchedulersModule instance = new SchedulersModule();

    private SchedulersModule() {
    }

    public static final Scheduler reactiveScheduler() {
        return io.reactivex.schedulers.Schedulers.io();
    }

    public static final rx.Scheduler legacyScheduler() {
        return rx.schedulers.Schedulers.io();
    }
}
