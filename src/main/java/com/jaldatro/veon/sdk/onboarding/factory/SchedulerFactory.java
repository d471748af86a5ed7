package com.jaldatro.veon.sdk.onboarding.factory;

import rx.g_2;

import dagger.internal.Factory;

import static com.solvarel.common.Preconditions.checkNotNull;

/**
 * Has no dependencies, so one shared INSTANCE is enough. Each get() returns what
 * OnboardingModule.provideScheduler returns.
 */
public final class SchedulerFactory implements Factory<g_2> {
    private static final SchedulerFactory INSTANCE = new SchedulerFactory();

    @Override
    public g_2 get() {
        return provideScheduler();
    }

    public static Factory<g_2> create() {
        return INSTANCE;
    }

    public g_2 provideScheduler() {
        return checkNotNull(OnboardingModule.provideScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
