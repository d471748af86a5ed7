/*
 * Stateless Dagger factory that returns the Rx Scheduler from OnboardingModule.provideScheduler
 * and rejects a null result.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import rx.Scheduler;

import dagger.internal.Factory;

import static com.solvarel.common.Preconditions.checkNotNull;

public final class SchedulerFactory implements Factory<Scheduler> {
    /**
     * One shared instance serves every create() call, because the factory has no fields.
     */
    private static final SchedulerFactory INSTANCE = new SchedulerFactory();

    @Override
    public Scheduler get() {
        return provideScheduler();
    }

    public static Factory<Scheduler> create() {
        return INSTANCE;
    }

    public Scheduler provideScheduler() {
        return checkNotNull(OnboardingModule.provideScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
