/*
 * Fills the two injected fields of a PaymentOptionSelectionLayout from Dagger providers. create
 * and the constructor only store the providers. injectMembers asks each provider for a value on
 * every call, so whether layouts share instances depends on the provider's scope. The static
 * inject methods each set one field for callers that inject fields one at a time.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.selection;

import com.jaldatro.veon.sdk.finance.paymentoptions.config.SupportedPaymentOption;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentOptionSelectionLayout_MembersInjector implements MembersInjector<PaymentOptionSelectionLayout> {
  private final Provider<PaymentOptionSelectionPresenter> mListPaymentMeansPresenterProvider;

  private final Provider<SupportedPaymentOption> mSupportedPaymentOptionProvider;

  public PaymentOptionSelectionLayout_MembersInjector(
      Provider<PaymentOptionSelectionPresenter> mListPaymentMeansPresenterProvider,
      Provider<SupportedPaymentOption> mSupportedPaymentOptionProvider) {  
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider
    // fails later, inside injectMembers.
    assert mListPaymentMeansPresenterProvider != null;
    this.mListPaymentMeansPresenterProvider = mListPaymentMeansPresenterProvider;
    assert mSupportedPaymentOptionProvider != null;
    this.mSupportedPaymentOptionProvider = mSupportedPaymentOptionProvider;
  }

  public static MembersInjector<PaymentOptionSelectionLayout> create(
      Provider<PaymentOptionSelectionPresenter> mListPaymentMeansPresenterProvider,
      Provider<SupportedPaymentOption> mSupportedPaymentOptionProvider) {  
      return new PaymentOptionSelectionLayout_MembersInjector(
          mListPaymentMeansPresenterProvider, mSupportedPaymentOptionProvider);
  }

  @Override
  public void injectMembers(PaymentOptionSelectionLayout instance) {  
    // A null layout is rejected before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mListPaymentMeansPresenter = mListPaymentMeansPresenterProvider.get();
    instance.mSupportedPaymentOption = mSupportedPaymentOptionProvider.get();
  }
  
  public static void injectMListPaymentMeansPresenter(
      PaymentOptionSelectionLayout instance,
      Provider<PaymentOptionSelectionPresenter> mListPaymentMeansPresenterProvider) {
    instance.mListPaymentMeansPresenter = mListPaymentMeansPresenterProvider.get();
  }
  
  public static void injectMSupportedPaymentOption(
      PaymentOptionSelectionLayout instance,
      Provider<SupportedPaymentOption> mSupportedPaymentOptionProvider) {
    instance.mSupportedPaymentOption = mSupportedPaymentOptionProvider.get();
  }
}
