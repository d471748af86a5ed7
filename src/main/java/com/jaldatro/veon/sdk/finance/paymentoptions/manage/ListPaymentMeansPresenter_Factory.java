/*
 * Builds ListPaymentMeansPresenter instances for Dagger. Each get() takes a PaymentMeansService
 * from the provider and constructs a new presenter, so no instance is shared between calls.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListPaymentMeansPresenter_Factory implements Factory<ListPaymentMeansPresenter> {

  private final Provider<PaymentMeansService> serviceProvider;

  public ListPaymentMeansPresenter_Factory(Provider<PaymentMeansService> serviceProvider) {
    // The provider must not be null; this assert only runs when Java assertions are enabled.
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ListPaymentMeansPresenter get() {
    return new ListPaymentMeansPresenter(serviceProvider.get());
  }

  public static Factory<ListPaymentMeansPresenter> create(Provider<PaymentMeansService> serviceProvider) {
    return new ListPaymentMeansPresenter_Factory(serviceProvider);
  }
}
