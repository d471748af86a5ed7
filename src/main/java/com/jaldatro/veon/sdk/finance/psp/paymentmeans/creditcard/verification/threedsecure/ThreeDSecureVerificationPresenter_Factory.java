/*
 * Supplies ThreeDSecureVerificationPresenter instances to dependency injection, each built from a
 * ThreeDSecureVerificationService taken from the Provider.
 */
package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.threedsecure;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThreeDSecureVerificationPresenter_Factory implements Factory<ThreeDSecureVerificationPresenter> {
  private final Provider<ThreeDSecureVerificationService> serviceProvider;

  public ThreeDSecureVerificationPresenter_Factory(Provider<ThreeDSecureVerificationService> serviceProvider) {
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ThreeDSecureVerificationPresenter get() {
    // Nothing is cached here: every get() builds a new presenter, and whether the service is
    // shared depends on how its Provider is scoped.
    return new ThreeDSecureVerificationPresenter(serviceProvider.get());
  }

  public static Factory<ThreeDSecureVerificationPresenter> create(Provider<ThreeDSecureVerificationService> serviceProvider) {
    return new ThreeDSecureVerificationPresenter_Factory(serviceProvider);
  }
}
