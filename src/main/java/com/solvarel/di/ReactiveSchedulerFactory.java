/*
 * Shared, stateless Dagger factory that supplies the io.reactivex Scheduler from
 * SchedulersModule.reactiveScheduler and rejects null via Preconditions.checkNotNull; create
 * always returns the same instance.
 */
package com.solvarel.di;

import io.reactivex.Scheduler;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

public final class ReactiveSchedulerFactory implements Factory<Scheduler> {
    private static final ReactiveSchedulerFactory instance = new ReactiveSchedulerFactory();

    @Override
    public Scheduler get() {
        return provide();
    }

    public Scheduler provide() {
        return Preconditions.checkNotNull(SchedulersModule.reactiveScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Scheduler> create() {
        return instance;
    }
}
