/*
 * Dagger factory for PayPalServiceFactoryImpl. It keeps the identity repository provider and the
 * Wind PayPal service provider. On each get it asks both for their values and passes them to a new
 * PayPalServiceFactoryImpl. create only wraps the constructor.
 */
package com.jaldatro.veon.sdk.finance.psp;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.paypal.WindPayPalService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayPalServiceFactoryImpl_Factory
    implements Factory<PayPalServiceFactoryImpl> {
  private final Provider<IdentityRepository> identityRepositoryProvider;

  private final Provider<WindPayPalService> windPayPalServiceProvider;

  public PayPalServiceFactoryImpl_Factory(
      Provider<IdentityRepository> identityRepositoryProvider,
        Provider<WindPayPalService> windPayPalServiceProvider) {
    // These asserts run only when the JVM has assertions enabled. Without them, a null provider
    // fails later, at get.
    assert identityRepositoryProvider != null;
    this.identityRepositoryProvider = identityRepositoryProvider;
    assert windPayPalServiceProvider != null;
    this.windPayPalServiceProvider = windPayPalServiceProvider;
  }

  @Override
  public PayPalServiceFactoryImpl get() {
    // The argument order matches the constructor: repository first, Wind service second.
    return new PayPalServiceFactoryImpl(
        identityRepositoryProvider.get(),
        windPayPalServiceProvider.get());
  }

  public static Factory<PayPalServiceFactoryImpl> create(
      Provider<IdentityRepository> identityRepositoryProvider,
        Provider<WindPayPalService> windPayPalServiceProvider) {
    return new PayPalServiceFactoryImpl_Factory(
        identityRepositoryProvider, windPayPalServiceProvider);
  }
}
