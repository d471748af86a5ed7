/*
 * Dagger factory for PayPalPresenter: it keeps three providers and, on each get, builds a new
 * presenter from the values they supply at that moment, so no presenter is cached here. create is
 * a static shortcut to the constructor.
 */
package com.jaldatro.veon.sdk.finance.transactions.paypal;

import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayPalPresenter_Factory implements Factory<PayPalPresenter> {

    private final Provider<PayPalServiceFactory> serviceFactoryProvider;
    private final Provider<SingleTransactionDataProvider> singleTransactionDataProvider;
    private final Provider<AutoTransactionDataProvider> autoTransactionDataProvider;

    public PayPalPresenter_Factory(Provider<PayPalServiceFactory> serviceFactoryProvider,
                                   Provider<SingleTransactionDataProvider> singleTransactionDataProvider,
                                   Provider<AutoTransactionDataProvider> autoTransactionDataProvider)
    {
        // These asserts are checked only when assertions are enabled; without them a null provider
        // is stored and surfaces as a NullPointerException on the first get.
        assert serviceFactoryProvider != null;
        this.serviceFactoryProvider = serviceFactoryProvider;
        assert singleTransactionDataProvider != null;
        this.singleTransactionDataProvider = singleTransactionDataProvider;
        assert autoTransactionDataProvider != null;
        this.autoTransactionDataProvider = autoTransactionDataProvider;
    }

    @Override
    public PayPalPresenter get() {
        // Every provider is asked again on each call, and the presenter constructor then checks
        // the service factory, its service and both data providers.
        return new PayPalPresenter(serviceFactoryProvider.get(), singleTransactionDataProvider.get(), autoTransactionDataProvider.get());
    }

    public static Factory<PayPalPresenter> create(Provider<PayPalServiceFactory> serviceFactoryProvider,
                                                  Provider<SingleTransactionDataProvider> singleTransactionDataProvider,
                                                  Provider<AutoTransactionDataProvider> autoTransactionDataProvider)
    {
        return new PayPalPresenter_Factory(serviceFactoryProvider, singleTransactionDataProvider, autoTransactionDataProvider);
    }
}
