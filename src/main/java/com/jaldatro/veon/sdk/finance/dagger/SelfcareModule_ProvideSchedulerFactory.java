/*
 * Returns the rx Scheduler from SelfcareModule.provideScheduler on each get(); several other
 * factories here take a Scheduler provider as one of their inputs.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.Scheduler;

public final class SelfcareModule_ProvideSchedulerFactory implements Factory<Scheduler> {
    private final SelfcareModule module;

    public SelfcareModule_ProvideSchedulerFactory(SelfcareModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Scheduler get() {
        // A null scheduler from the module throws a NullPointerException here.
        return Preconditions.checkNotNull(module.provideScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Scheduler> create(SelfcareModule module) {
        return new SelfcareModule_ProvideSchedulerFactory(module);
    }
}
