/*
 * Builds a new PaymentOptionPresenter on each get(), taking the provider and the service from the
 * two stored Providers at that moment.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.selected;

import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansService;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentOptionProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentOptionPresenter_Factory implements Factory<PaymentOptionPresenter> {
  private final Provider<PaymentOptionProvider> paymentOptionProvider;

  private final Provider<PaymentMeansService> paymentMeansServiceProvider;

  public PaymentOptionPresenter_Factory(Provider<PaymentOptionProvider> paymentOptionProvider,
      Provider<PaymentMeansService> paymentMeansServiceProvider) {
    // These asserts run only with assertions enabled; otherwise a null Provider is stored and
    // fails later in get().
    assert paymentOptionProvider != null;
    this.paymentOptionProvider = paymentOptionProvider;
    assert paymentMeansServiceProvider != null;
    this.paymentMeansServiceProvider = paymentMeansServiceProvider;
  }

  @Override
  public PaymentOptionPresenter get() {
    return new PaymentOptionPresenter(paymentOptionProvider.get(), paymentMeansServiceProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static Factory<PaymentOptionPresenter> create(Provider<PaymentOptionProvider> paymentOptionProvider, Provider<PaymentMeansService> paymentMeansServiceProvider) {
    return new PaymentOptionPresenter_Factory(paymentOptionProvider, paymentMeansServiceProvider);
  }
}
