/*
 * Supplies ThreeDSecureVerificationAfterPaymentPresenter instances to dependency injection from
 * two Providers: one for the verification service and one for the shared transaction data.
 */
package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.threedsecure;

import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThreeDSecureVerificationAfterPaymentPresenter_Factory implements Factory<ThreeDSecureVerificationAfterPaymentPresenter> {
  private final Provider<ThreeDSecureVerificationService> serviceProvider;
  private final Provider<SingleTransactionDataProvider> dataProvider;

  public ThreeDSecureVerificationAfterPaymentPresenter_Factory(Provider<ThreeDSecureVerificationService> serviceProvider, Provider<SingleTransactionDataProvider> dataProvider) {
    // These checks run only when assertions are enabled.
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public ThreeDSecureVerificationAfterPaymentPresenter get() {
    // Each get() calls both Providers, service first. Whether presenters share those objects
    // depends on how each Provider is scoped.
    return new ThreeDSecureVerificationAfterPaymentPresenter(serviceProvider.get(), dataProvider.get());
  }

  public static Factory<ThreeDSecureVerificationAfterPaymentPresenter> create(Provider<ThreeDSecureVerificationService> serviceProvider, Provider<SingleTransactionDataProvider> dataProvider) {
    return new ThreeDSecureVerificationAfterPaymentPresenter_Factory(serviceProvider, dataProvider);
  }
}
