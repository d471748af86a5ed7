/*
 * Builds a PaymentOptionSelectionPresenter for Dagger from a PaymentMeansService provider. Each
 * get asks the provider again, so every presenter receives whatever service the provider returns
 * at that moment.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.selection;

import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentOptionSelectionPresenter_Factory implements Factory<PaymentOptionSelectionPresenter> {
  private final Provider<PaymentMeansService> paymentMeansServiceProvider;

  public PaymentOptionSelectionPresenter_Factory(
      Provider<PaymentMeansService> paymentMeansServiceProvider) {  
    // The null check runs only when assertions are enabled.
    assert paymentMeansServiceProvider != null;
    this.paymentMeansServiceProvider = paymentMeansServiceProvider;
  }

  @Override
  public PaymentOptionSelectionPresenter get() {  
    return new PaymentOptionSelectionPresenter(paymentMeansServiceProvider.get());
  }

  public static Factory<PaymentOptionSelectionPresenter> create(
      Provider<PaymentMeansService> paymentMeansServiceProvider) {  
      return new PaymentOptionSelectionPresenter_Factory(paymentMeansServiceProvider);
  }
}
