/*
 * Supplies MtopupCreditCardStoreService instances by resolving an Mtopup API, a scheduler and a
 * ReceiptPreferenceProvider and handing them, in that order, to
 * SelfcareModule.provideMtopupCreditCardStoreService. Providers are stored at construction and
 * resolved on every get(), so each call reaches the module method again and nothing is cached
 * here.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApi;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.MtopupCreditCardStoreService;
import com.jaldatro.veon.sdk.finance.psp.russia.receipt.ReceiptPreferenceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class SelfcareModule_ProvideMtopupCreditCardStoreServiceFactory implements Factory<MtopupCreditCardStoreService> {
    private final SelfcareModule module;
    private final Provider<MtopupApi> apiProvider;
    private final Provider<Scheduler> schedulerProvider;
    /**
     * Holds the provider for the ReceiptPreferenceProvider dependency, which is itself a provider
     * object passed whole to the module.
     */
    private final Provider<ReceiptPreferenceProvider> providerProvider;

    public SelfcareModule_ProvideMtopupCreditCardStoreServiceFactory(SelfcareModule module,
            Provider<MtopupApi> apiProvider,
            Provider<Scheduler> schedulerProvider,
            Provider<ReceiptPreferenceProvider> providerProvider) {
        // With assertions disabled these checks are skipped, and a null provider only fails later,
        // inside get().
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
        assert providerProvider != null;
        this.providerProvider = providerProvider;
    }

    @Override
    public MtopupCreditCardStoreService get() {
        // A null from the module becomes a NullPointerException with this message instead of being
        // injected.
        return Preconditions.checkNotNull(module.provideMtopupCreditCardStoreService(apiProvider.get(), schedulerProvider.get(), providerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Wraps the constructor and returns the Factory interface type.
     */
    public static Factory<MtopupCreditCardStoreService> create(SelfcareModule module,
            Provider<MtopupApi> apiProvider,
            Provider<Scheduler> schedulerProvider,
            Provider<ReceiptPreferenceProvider> providerProvider) {
        return new SelfcareModule_ProvideMtopupCreditCardStoreServiceFactory(module, apiProvider, schedulerProvider, providerProvider);
    }
}
