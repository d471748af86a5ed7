/*
 * Fills the four @Inject fields of PaymentOptionManagementLayout from Dagger Providers. The
 * constructor, or the static create factory, stores one Provider per field. injectMembers then
 * calls get on each Provider and assigns the results, while the static inject methods each set a
 * single field from a Provider passed in. Whether get returns a new object or a shared one depends
 * on how each binding is scoped.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import com.jaldatro.veon.sdk.finance.paymentoptions.config.SupportedPaymentOption;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentOptionManagementLayout_MembersInjector implements MembersInjector<PaymentOptionManagementLayout> {
  private final Provider<ListPaymentMeansPresenter> mListPaymentMeansPresenterProvider;

  private final Provider<ActivePaymentMeanPresenter> mActivePaymentMeanPresenterProvider;

  private final Provider<RemovePaymentMeanPresenter> mRemovePaymentMeanPresenterProvider;

  private final Provider<SupportedPaymentOption> mSupportedPaymentOptionProvider;

  public PaymentOptionManagementLayout_MembersInjector(
      Provider<ListPaymentMeansPresenter> mListPaymentMeansPresenterProvider,
      Provider<ActivePaymentMeanPresenter> mActivePaymentMeanPresenterProvider,
      Provider<RemovePaymentMeanPresenter> mRemovePaymentMeanPresenterProvider,
      Provider<SupportedPaymentOption> mSupportedPaymentOptionProvider) {  
    // These checks run only when JVM assertions are enabled. Without them, a null Provider is
    // stored and fails only later, when injectMembers calls get on it.
    assert mListPaymentMeansPresenterProvider != null;
    this.mListPaymentMeansPresenterProvider = mListPaymentMeansPresenterProvider;  
    assert mActivePaymentMeanPresenterProvider != null;
    this.mActivePaymentMeanPresenterProvider = mActivePaymentMeanPresenterProvider;  
    assert mRemovePaymentMeanPresenterProvider != null;
    this.mRemovePaymentMeanPresenterProvider = mRemovePaymentMeanPresenterProvider;  
    assert mSupportedPaymentOptionProvider != null;
    this.mSupportedPaymentOptionProvider = mSupportedPaymentOptionProvider;
  }

  public static MembersInjector<PaymentOptionManagementLayout> create(
      Provider<ListPaymentMeansPresenter> mListPaymentMeansPresenterProvider,
      Provider<ActivePaymentMeanPresenter> mActivePaymentMeanPresenterProvider,
      Provider<RemovePaymentMeanPresenter> mRemovePaymentMeanPresenterProvider,
      Provider<SupportedPaymentOption> mSupportedPaymentOptionProvider) {  
      return new PaymentOptionManagementLayout_MembersInjector(mListPaymentMeansPresenterProvider, mActivePaymentMeanPresenterProvider, mRemovePaymentMeanPresenterProvider, mSupportedPaymentOptionProvider);
  }

  /**
   * A null instance is rejected before any field is written. After that, the four fields are
   * assigned in declaration order, one get call each.
   */
  @Override
  public void injectMembers(PaymentOptionManagementLayout instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mListPaymentMeansPresenter = mListPaymentMeansPresenterProvider.get();  
    instance.mActivePaymentMeanPresenter = mActivePaymentMeanPresenterProvider.get();  
    instance.mRemovePaymentMeanPresenter = mRemovePaymentMeanPresenterProvider.get();  
    instance.mSupportedPaymentOption = mSupportedPaymentOptionProvider.get();
  }

  /**
   * Unlike injectMembers, these single-field setters do not check for null; a null instance fails
   * at the field write.
   */
  public static void injectMListPaymentMeansPresenter(
      PaymentOptionManagementLayout instance, Provider<ListPaymentMeansPresenter> mListPaymentMeansPresenterProvider) {
    instance.mListPaymentMeansPresenter = mListPaymentMeansPresenterProvider.get();
  }

  public static void injectMActivePaymentMeanPresenter(
      PaymentOptionManagementLayout instance, Provider<ActivePaymentMeanPresenter> mActivePaymentMeanPresenterProvider) {
    instance.mActivePaymentMeanPresenter = mActivePaymentMeanPresenterProvider.get();
  }

  public static void injectMRemovePaymentMeanPresenter(
      PaymentOptionManagementLayout instance, Provider<RemovePaymentMeanPresenter> mRemovePaymentMeanPresenterProvider) {
    instance.mRemovePaymentMeanPresenter = mRemovePaymentMeanPresenterProvider.get();
  }

  public static void injectMSupportedPaymentOption(
      PaymentOptionManagementLayout instance, Provider<SupportedPaymentOption> mSupportedPaymentOptionProvider) {
    instance.mSupportedPaymentOption = mSupportedPaymentOptionProvider.get();
  }
}
