/*
 * Supplies EvlabexCreditCardStoreService instances by resolving an init API, a scheduler and an
 * EvlabexClient from three providers and passing them, in that order, to
 * SelfcareModule.provideEvlabexCreditCardStoreService. The constructor or the static create only
 * stores the module and the providers, and nothing is resolved until get(). Each get() asks all
 * three providers again and calls the module method anew, so this class caches nothing.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.psp.evlabex.network.EvlabexInitApi;
import com.jaldatro.veon.sdk.finance.psp.evlabex.paymentmeans.creditcard.add.EvlabexCreditCardStoreService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.evlabex.paymentsdk.EvlabexClient;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * Builds the Evlabex card store service from the Evlabex init API, a scheduler and the
 * EvlabexClient of the Evlabex payment SDK.
 */
public final class SelfcareModule_ProvideEvlabexCreditCardStoreServiceFactory implements Factory<EvlabexCreditCardStoreService> {
    private final SelfcareModule module;
    private final Provider<EvlabexInitApi> apiProvider;
    private final Provider<Scheduler> schedulerProvider;
    private final Provider<EvlabexClient> clientProvider;

    /**
     * The asserts run only when the JVM has assertions enabled; otherwise a null provider is
     * stored here and fails with a NullPointerException at the first get().
     */
    public SelfcareModule_ProvideEvlabexCreditCardStoreServiceFactory(SelfcareModule module,
            Provider<EvlabexInitApi> apiProvider,
            Provider<Scheduler> schedulerProvider,
            Provider<EvlabexClient> clientProvider) {
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
    }

    @Override
    public EvlabexCreditCardStoreService get() {
        // Arguments are evaluated left to right, so the API is fetched before the scheduler and
        // the client; checkNotNull throws a NullPointerException carrying this message if the
        // module returns null.
        return Preconditions.checkNotNull(module.provideEvlabexCreditCardStoreService(apiProvider.get(), schedulerProvider.get(), clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Does the same as the constructor but returns the Factory interface, so callers do not depend
     * on the concrete class.
     */
    public static Factory<EvlabexCreditCardStoreService> create(SelfcareModule module,
            Provider<EvlabexInitApi> apiProvider,
            Provider<Scheduler> schedulerProvider,
            Provider<EvlabexClient> clientProvider) {
        return new SelfcareModule_ProvideEvlabexCreditCardStoreServiceFactory(module, apiProvider, schedulerProvider, clientProvider);
    }
}
