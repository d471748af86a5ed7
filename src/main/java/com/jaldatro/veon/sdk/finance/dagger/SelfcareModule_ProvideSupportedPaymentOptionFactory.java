/*
 * Produces the SupportedPaymentOption by passing the IdentityRepository from its provider to
 * SelfcareModule.provideSupportedPaymentOption. The repository is resolved on every get(), so each
 * call hands the module whatever the provider returns at that moment, and nothing is cached here.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.paymentoptions.config.SupportedPaymentOption;

import com.solvarel.identity.IdentityRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelfcareModule_ProvideSupportedPaymentOptionFactory implements Factory<SupportedPaymentOption> {
    private final SelfcareModule module;
    private final Provider<IdentityRepository> identityRepositoryProvider;

    /**
     * The null assertions take effect only when the JVM has assertions enabled.
     */
    public SelfcareModule_ProvideSupportedPaymentOptionFactory(SelfcareModule module,
            Provider<IdentityRepository> identityRepositoryProvider) {
        assert module != null;
        this.module = module;
        assert identityRepositoryProvider != null;
        this.identityRepositoryProvider = identityRepositoryProvider;
    }

    @Override
    public SupportedPaymentOption get() {
        // A null option from the module throws a NullPointerException with this message instead of
        // being injected.
        return Preconditions.checkNotNull(module.provideSupportedPaymentOption(identityRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Wraps the constructor and returns the Factory interface.
     */
    public static Factory<SupportedPaymentOption> create(SelfcareModule module,
            Provider<IdentityRepository> identityRepositoryProvider) {
        return new SelfcareModule_ProvideSupportedPaymentOptionFactory(module, identityRepositoryProvider);
    }
}
