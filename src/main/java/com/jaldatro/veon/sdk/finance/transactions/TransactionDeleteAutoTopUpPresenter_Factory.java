/*
 * Creates a new TransactionDeleteAutoTopUpPresenter on each get, passing it whatever service the
 * provider returns at that moment.
 */
package com.jaldatro.veon.sdk.finance.transactions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionDeleteAutoTopUpPresenter_Factory implements Factory<TransactionDeleteAutoTopUpPresenter> {
  private final Provider<TransactionService> transactionServiceProvider;

  public TransactionDeleteAutoTopUpPresenter_Factory(
      Provider<TransactionService> transactionServiceProvider) {  
    // Checked only when JVM assertions are enabled.
    assert transactionServiceProvider != null;
    this.transactionServiceProvider = transactionServiceProvider;
  }

  @Override
  public TransactionDeleteAutoTopUpPresenter get() {  
    return new TransactionDeleteAutoTopUpPresenter(transactionServiceProvider.get());
  }

  public static Factory<TransactionDeleteAutoTopUpPresenter> create(
      Provider<TransactionService> transactionServiceProvider) {  
    return new TransactionDeleteAutoTopUpPresenter_Factory(transactionServiceProvider);
  }
}
