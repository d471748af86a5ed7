/*
 * Builds a PayPalServiceFactory by handing the current IdentityRepository and WindPayPalService to
 * SelfcareModule.providePayPalServiceFactory. Both providers are resolved on every get(), so each
 * call builds its inputs afresh through them and the module result is never cached here.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.psp.italy.transaction.paypal.WindPayPalService;
import com.jaldatro.veon.sdk.finance.transactions.paypal.PayPalServiceFactory;

import com.solvarel.identity.IdentityRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelfcareModule_ProvidePayPalServiceFactoryFactory implements Factory<PayPalServiceFactory> {
    private final SelfcareModule module;
    private final Provider<IdentityRepository> identityRepositoryProvider;
    private final Provider<WindPayPalService> windPayPalServiceProvider;

    /**
     * Assertions guard against null arguments only when the JVM runs with them enabled.
     */
    public SelfcareModule_ProvidePayPalServiceFactoryFactory(SelfcareModule module,
            Provider<IdentityRepository> identityRepositoryProvider,
            Provider<WindPayPalService> windPayPalServiceProvider) {
        assert module != null;
        this.module = module;
        assert identityRepositoryProvider != null;
        this.identityRepositoryProvider = identityRepositoryProvider;
        assert windPayPalServiceProvider != null;
        this.windPayPalServiceProvider = windPayPalServiceProvider;
    }

    @Override
    public PayPalServiceFactory get() {
        // The identity repository is fetched before the Wind PayPal service, and a null from the
        // module is rejected with a NullPointerException carrying this message.
        return Preconditions.checkNotNull(module.providePayPalServiceFactory(identityRepositoryProvider.get(), windPayPalServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Wraps the constructor and exposes the result only as a Factory.
     */
    public static Factory<PayPalServiceFactory> create(SelfcareModule module,
            Provider<IdentityRepository> identityRepositoryProvider,
            Provider<WindPayPalService> windPayPalServiceProvider) {
        return new SelfcareModule_ProvidePayPalServiceFactoryFactory(module, identityRepositoryProvider, windPayPalServiceProvider);
    }
}
