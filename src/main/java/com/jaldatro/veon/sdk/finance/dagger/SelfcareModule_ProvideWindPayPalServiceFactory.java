/*
 * Builds a WindPayPalService by resolving a Scheduler and a WindInitApi and passing them to
 * SelfcareModule.provideWindPayPalService. The scheduler comes first here, unlike the Evlabex card
 * store factory, where the API leads. Both providers are read on every get() and nothing is
 * cached.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.psp.italy.network.WindInitApi;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.paypal.WindPayPalService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class SelfcareModule_ProvideWindPayPalServiceFactory implements Factory<WindPayPalService> {
    private final SelfcareModule module;
    private final Provider<Scheduler> schedulerProvider;
    private final Provider<WindInitApi> windInitApiProvider;

    /**
     * The argument order, scheduler then init API, matches the module method's parameters as
     * called in get().
     */
    public SelfcareModule_ProvideWindPayPalServiceFactory(SelfcareModule module,
            Provider<Scheduler> schedulerProvider,
            Provider<WindInitApi> windInitApiProvider) {
        // These checks run only with assertions enabled, so a null provider otherwise surfaces
        // inside get().
        assert module != null;
        this.module = module;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
        assert windInitApiProvider != null;
        this.windInitApiProvider = windInitApiProvider;
    }

    @Override
    public WindPayPalService get() {
        // A null service from the module raises a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideWindPayPalService(schedulerProvider.get(), windInitApiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Wraps the constructor and exposes only the Factory type.
     */
    public static Factory<WindPayPalService> create(SelfcareModule module,
            Provider<Scheduler> schedulerProvider,
            Provider<WindInitApi> windInitApiProvider) {
        return new SelfcareModule_ProvideWindPayPalServiceFactory(module, schedulerProvider, windInitApiProvider);
    }
}
