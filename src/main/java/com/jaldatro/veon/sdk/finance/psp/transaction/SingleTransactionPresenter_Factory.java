/*
 * Injection factory that builds a SingleTransactionPresenter from three javax.inject providers.
 * Each get call asks every provider again and returns a new presenter, so nothing is cached here;
 * create is a static shortcut for the constructor.
 */
package com.jaldatro.veon.sdk.finance.psp.transaction;

import com.jaldatro.veon.sdk.finance.transactions.TransactionService;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SingleTransactionPresenter_Factory implements Factory<SingleTransactionPresenter> {
    private final Provider<TransactionServiceFactory> transactionServiceFactoryProvider;
    private final Provider<TransactionService> transactionServiceProvider;
    private final Provider<SingleTransactionDataProvider> singleTransactionDataProviderProvider;

    /**
     * The asserts run only when the JVM has assertions enabled; otherwise a null provider is
     * accepted and fails later, in get.
     */
    public SingleTransactionPresenter_Factory(Provider<TransactionServiceFactory> transactionServiceFactoryProvider, Provider<TransactionService> transactionServiceProvider, Provider<SingleTransactionDataProvider> singleTransactionDataProviderProvider) {
        assert transactionServiceFactoryProvider != null;
        this.transactionServiceFactoryProvider = transactionServiceFactoryProvider;
        assert transactionServiceProvider != null;
        this.transactionServiceProvider = transactionServiceProvider;
        assert singleTransactionDataProviderProvider != null;
        this.singleTransactionDataProviderProvider = singleTransactionDataProviderProvider;
    }

    @Override
    public SingleTransactionPresenter get() {
        // Arguments follow the presenter's constructor order: service factory, transaction
        // service, then data provider; the presenter checks each one.
        return new SingleTransactionPresenter(transactionServiceFactoryProvider.get(), transactionServiceProvider.get(), singleTransactionDataProviderProvider.get());
    }

    public static Factory<SingleTransactionPresenter> create(Provider<TransactionServiceFactory> transactionServiceFactoryProvider, Provider<TransactionService> transactionServiceProvider, Provider<SingleTransactionDataProvider> singleTransactionDataProviderProvider) {
        return new SingleTransactionPresenter_Factory(transactionServiceFactoryProvider, transactionServiceProvider, singleTransactionDataProviderProvider);
    }
}
