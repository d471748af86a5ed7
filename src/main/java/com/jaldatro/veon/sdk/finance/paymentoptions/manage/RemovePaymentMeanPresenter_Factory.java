/*
 * Builds a RemovePaymentMeanPresenter for dependency injection. Every get call takes a
 * PaymentMeansService from the provider and returns a new presenter.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemovePaymentMeanPresenter_Factory implements Factory<RemovePaymentMeanPresenter> {
  private final Provider<PaymentMeansService> arg0Provider;

  public RemovePaymentMeanPresenter_Factory(Provider<PaymentMeansService> arg0Provider) {  
    // Checked only when the JVM runs with assertions enabled.
    assert arg0Provider != null;
    this.arg0Provider = arg0Provider;
  }

  @Override
  public RemovePaymentMeanPresenter get() {  
    return new RemovePaymentMeanPresenter(
        arg0Provider.get()
    );
  }

  public static Factory<RemovePaymentMeanPresenter> create(Provider<PaymentMeansService> arg0Provider) {  
    return new RemovePaymentMeanPresenter_Factory(arg0Provider);
  }
}
