/*
 * Supplies CreditCardStorageAfterPaymentPresenter instances from two javax.inject providers,
 * through Dagger's Factory interface.
 */
package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add;

import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreditCardStorageAfterPaymentPresenter_Factory implements Factory<CreditCardStorageAfterPaymentPresenter> {
  private final Provider<CardStorageServiceFactory> cardStorageServiceFactoryProvider;

  private final Provider<SingleTransactionDataProvider> transactionDataProviderProvider;

  public CreditCardStorageAfterPaymentPresenter_Factory(
      Provider<CardStorageServiceFactory> cardStorageServiceFactoryProvider, 
      Provider<SingleTransactionDataProvider> transactionDataProviderProvider) {
    assert cardStorageServiceFactoryProvider != null;
    this.cardStorageServiceFactoryProvider = cardStorageServiceFactoryProvider;
    assert transactionDataProviderProvider != null;
    this.transactionDataProviderProvider = transactionDataProviderProvider;
  }

  /**
   * Resolves both providers on every call and builds a new presenter, so nothing is cached here.
   * The presenter's constructor then calls getService on the supplied factory.
   */
  @Override
  public CreditCardStorageAfterPaymentPresenter get() {
    return new CreditCardStorageAfterPaymentPresenter(cardStorageServiceFactoryProvider.get(), transactionDataProviderProvider.get());
  }

  /**
   * Static shorthand for calling the constructor with the same two providers.
   */
  public static Factory<CreditCardStorageAfterPaymentPresenter> create(
      Provider<CardStorageServiceFactory> cardStorageServiceFactoryProvider, 
      Provider<SingleTransactionDataProvider> transactionDataProviderProvider) {
    return new CreditCardStorageAfterPaymentPresenter_Factory(cardStorageServiceFactoryProvider, transactionDataProviderProvider);
  }
}
