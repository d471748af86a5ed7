/*
 * Builds UseCreditCardPresenter instances for dependency injection, taking a
 * SingleTransactionDataProvider from its Provider on each get().
 */
package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.use;

import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UseCreditCardPresenter_Factory implements Factory<UseCreditCardPresenter> {
  private final Provider<SingleTransactionDataProvider> dataProvider;

  public UseCreditCardPresenter_Factory(Provider<SingleTransactionDataProvider> dataProvider) {
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public UseCreditCardPresenter get() {
    // Each call asks the Provider again, so whether presenters share one data provider depends on
    // how that Provider is scoped.
    return new UseCreditCardPresenter(dataProvider.get());
  }

  public static Factory<UseCreditCardPresenter> create(Provider<SingleTransactionDataProvider> dataProvider) {
    return new UseCreditCardPresenter_Factory(dataProvider);
  }
}
