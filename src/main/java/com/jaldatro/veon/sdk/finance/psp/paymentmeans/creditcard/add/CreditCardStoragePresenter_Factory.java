package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies CreditCardStoragePresenter instances from a javax.inject provider of
 * CardStorageServiceFactory.
 */
public final class CreditCardStoragePresenter_Factory implements Factory<CreditCardStoragePresenter> {
  private final Provider<CardStorageServiceFactory> cardStorageServiceFactoryProvider;

  public CreditCardStoragePresenter_Factory(
      Provider<CardStorageServiceFactory> cardStorageServiceFactoryProvider) {
    assert cardStorageServiceFactoryProvider != null;
    this.cardStorageServiceFactoryProvider = cardStorageServiceFactoryProvider;
  }

  /**
   * Builds a new presenter on every call from the provider's current value; create is a static
   * shorthand for the constructor.
   */
  @Override
  public CreditCardStoragePresenter get() {
    return new CreditCardStoragePresenter(cardStorageServiceFactoryProvider.get());
  }

  public static Factory<CreditCardStoragePresenter> create(
      Provider<CardStorageServiceFactory> cardStorageServiceFactoryProvider) {
    return new CreditCardStoragePresenter_Factory(cardStorageServiceFactoryProvider);
  }
}
