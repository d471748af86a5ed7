/*
 * Builds ActivePaymentMeanPresenter instances for Dagger. Each get() takes a PaymentMeansService
 * from the provider and constructs a new presenter, so no instance is cached here.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivePaymentMeanPresenter_Factory implements Factory<ActivePaymentMeanPresenter> {

  private final Provider<PaymentMeansService> serviceProvider;

  public ActivePaymentMeanPresenter_Factory(Provider<PaymentMeansService> serviceProvider) {
    // The provider must not be null; this assert only runs when Java assertions are enabled.
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ActivePaymentMeanPresenter get() {
    return new ActivePaymentMeanPresenter(serviceProvider.get());
  }

  public static Factory<ActivePaymentMeanPresenter> create(Provider<PaymentMeansService> serviceProvider) {
    return new ActivePaymentMeanPresenter_Factory(serviceProvider);
  }
}
