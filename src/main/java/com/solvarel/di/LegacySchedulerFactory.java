package com.solvarel.di;

import rx.g_2;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

public final class LegacySchedulerFactory implements Factory<g_2> {
    /**
     * The factory is stateless, so create always returns this shared instance. Each get calls
     * SchedulersModule.legacyScheduler again.
     */
    private static final LegacySchedulerFactory instance = new LegacySchedulerFactory();

    @Override
    public g_2 get() {
        return provide();
    }

    public g_2 provide() {
        return Preconditions.checkNotNull(SchedulersModule.legacyScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<g_2> create() {
        return instance;
    }
}
