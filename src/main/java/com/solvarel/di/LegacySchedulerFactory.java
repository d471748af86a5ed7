/*
 * Shared, stateless Dagger factory that supplies the RxJava 1 rx.Scheduler from
 * SchedulersModule.legacyScheduler and rejects null via Preconditions.checkNotNull; create always
 * returns the same instance.
 */
package com.solvarel.di;

import rx.Scheduler;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

public final class LegacySchedulerFactory implements Factory<Scheduler> {
    private static final LegacySchedulerFactory instance = new LegacySchedulerFactory();

    @Override
    public Scheduler get() {
        return provide();
    }

    public Scheduler provide() {
        return Preconditions.checkNotNull(SchedulersModule.legacyScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Scheduler> create() {
        return instance;
    }
}
