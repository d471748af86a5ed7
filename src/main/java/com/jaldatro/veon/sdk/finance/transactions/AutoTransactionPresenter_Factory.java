/*
 * Builds an AutoTransactionPresenter on demand from three providers. Each get call asks every
 * provider for an instance and constructs a new presenter, so nothing is cached here.
 */
package com.jaldatro.veon.sdk.finance.transactions;

import com.jaldatro.veon.sdk.finance.auto.AutoTopUpService;
import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoTransactionPresenter_Factory implements Factory<AutoTransactionPresenter> {
  private final Provider<TransactionService> transactionServiceProvider;

  private final Provider<AutoTopUpService> autoTopUpServiceProvider;

  private final Provider<AutoTransactionDataProvider> dataProviderProvider;

  public AutoTransactionPresenter_Factory(
      Provider<TransactionService> transactionServiceProvider,
      Provider<AutoTopUpService> autoTopUpServiceProvider,
      Provider<AutoTransactionDataProvider> dataProviderProvider) {  
    // These asserts run only when JVM assertions are enabled; otherwise a null provider shows up
    // later, when get is called.
    assert transactionServiceProvider != null;
    this.transactionServiceProvider = transactionServiceProvider;
    assert autoTopUpServiceProvider != null;
    this.autoTopUpServiceProvider = autoTopUpServiceProvider;
    assert dataProviderProvider != null;
    this.dataProviderProvider = dataProviderProvider;
  }

  @Override
  public AutoTransactionPresenter get() {  
    // Providers are read in constructor order: transaction service, auto top-up service, then data
    // provider.
    return new AutoTransactionPresenter(
        transactionServiceProvider.get(), autoTopUpServiceProvider.get(), dataProviderProvider.get());
  }

  /**
   * Static entry point with the same effect as calling the constructor.
   */
  public static Factory<AutoTransactionPresenter> create(
      Provider<TransactionService> transactionServiceProvider,
      Provider<AutoTopUpService> autoTopUpServiceProvider,
      Provider<AutoTransactionDataProvider> dataProviderProvider) {  
    return new AutoTransactionPresenter_Factory(
        transactionServiceProvider, autoTopUpServiceProvider, dataProviderProvider);
  }
}
