/*
 * Builds a new ThreeDSecureVerificationPresenter on every get(). It pulls the service factory and
 * data provider from its Providers at that moment, not when the factory itself is created.
 */
package com.jaldatro.veon.sdk.finance.psp.transaction.threedsecure;

import com.jaldatro.veon.sdk.finance.psp.transaction.TransactionServiceFactory;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThreeDSecureVerificationPresenter_Factory
    implements Factory<ThreeDSecureVerificationPresenter> {
  private final Provider<TransactionServiceFactory> serviceFactoryProvider;

  private final Provider<SingleTransactionDataProvider> dataProviderProvider;

  public ThreeDSecureVerificationPresenter_Factory(
      Provider<TransactionServiceFactory> serviceFactoryProvider,
      Provider<SingleTransactionDataProvider> dataProviderProvider) {
    // These asserts only run when JVM assertions are enabled. Otherwise a null provider is
    // accepted here and fails later, in get().
    assert serviceFactoryProvider != null;
    this.serviceFactoryProvider = serviceFactoryProvider;
    assert dataProviderProvider != null;
    this.dataProviderProvider = dataProviderProvider;
  }

  /**
   * Nothing is cached, so each call yields a distinct presenter. The presenter's own null checks
   * apply to whatever the providers return.
   */
  @Override
  public ThreeDSecureVerificationPresenter get() {
    return new ThreeDSecureVerificationPresenter(
        serviceFactoryProvider.get(), dataProviderProvider.get());
  }

  /**
   * Same result as calling the constructor directly.
   */
  public static Factory<ThreeDSecureVerificationPresenter> create(
      Provider<TransactionServiceFactory> serviceFactoryProvider,
      Provider<SingleTransactionDataProvider> dataProviderProvider) {
    return new ThreeDSecureVerificationPresenter_Factory(
        serviceFactoryProvider, dataProviderProvider);
  }
}
