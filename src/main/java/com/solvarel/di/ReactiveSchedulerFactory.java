package com.solvarel.di;

import io.reactivex.t;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

public final class ReactiveSchedulerFactory implements Factory<t> {
    /**
     * The factory is stateless, so create always returns this shared instance. Each get calls
     * SchedulersModule.reactiveScheduler again.
     */
    private static final ReactiveSchedulerFactory instance = new ReactiveSchedulerFactory();

    @Override
    public t get() {
        return provide();
    }

    public t provide() {
        return Preconditions.checkNotNull(SchedulersModule.reactiveScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<t> create() {
        return instance;
    }
}
