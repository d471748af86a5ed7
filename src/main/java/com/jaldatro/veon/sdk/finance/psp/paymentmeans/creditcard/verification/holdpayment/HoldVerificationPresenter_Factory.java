/*
 * Supplies HoldVerificationPresenter instances to dependency injection, taking a
 * HoldVerificationService from its Provider.
 */
package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.holdpayment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HoldVerificationPresenter_Factory implements Factory<HoldVerificationPresenter> {
  private final Provider<HoldVerificationService> serviceProvider;

  public HoldVerificationPresenter_Factory(Provider<HoldVerificationService> serviceProvider) {
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public HoldVerificationPresenter get() {
    // A new presenter is built on each get(). Whether the service is shared depends on how its
    // Provider is scoped.
    return new HoldVerificationPresenter(serviceProvider.get());
  }

  public static Factory<HoldVerificationPresenter> create(Provider<HoldVerificationService> serviceProvider) {
    return new HoldVerificationPresenter_Factory(serviceProvider);
  }
}
