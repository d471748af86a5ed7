/*
 * Builds CurrentAutoTopUpPresenter for Dagger from an AutoTopUpService provider and an
 * AutoTransactionDataProvider provider; create wraps the two providers in a factory.
 */
package com.jaldatro.veon.sdk.finance.auto.current;

import com.jaldatro.veon.sdk.finance.auto.AutoTopUpService;
import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CurrentAutoTopUpPresenter_Factory implements Factory<CurrentAutoTopUpPresenter> {
  private final Provider<AutoTopUpService> serviceProvider;

  private final Provider<AutoTransactionDataProvider> providerProvider;

  public CurrentAutoTopUpPresenter_Factory(
      Provider<AutoTopUpService> serviceProvider,
      Provider<AutoTransactionDataProvider> providerProvider) {
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert providerProvider != null;
    this.providerProvider = providerProvider;
  }

  @Override
  public CurrentAutoTopUpPresenter get() {
    return new CurrentAutoTopUpPresenter(serviceProvider.get(), providerProvider.get());
  }

  public static Factory<CurrentAutoTopUpPresenter> create(
      Provider<AutoTopUpService> serviceProvider,
      Provider<AutoTransactionDataProvider> providerProvider) {
    return new CurrentAutoTopUpPresenter_Factory(serviceProvider, providerProvider);
  }
}
