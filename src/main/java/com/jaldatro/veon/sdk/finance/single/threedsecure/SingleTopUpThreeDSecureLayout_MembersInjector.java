/*
 * Supplies a SingleTopUpThreeDSecureLayout with three values: its 3-D Secure verification
 * presenter, its state repository and its card-storage presenter. It calls get() on one Provider
 * per field and writes each result straight into the layout's fields. The constructor, or create,
 * captures the three providers once. injectMembers then fills all three fields in a fixed order,
 * while each static inject method sets one field from a provider passed in. Because the fields are
 * assigned directly from this class, they must stay non-private and in this package.
 */
package com.jaldatro.veon.sdk.finance.single.threedsecure;

import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CreditCardStorageAfterPaymentPresenter;
import com.jaldatro.veon.sdk.finance.psp.transaction.threedsecure.ThreeDSecureVerificationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SingleTopUpThreeDSecureLayout_MembersInjector implements MembersInjector<SingleTopUpThreeDSecureLayout> {
  /**
   * Each injection calls get() on this provider again; whether that yields a shared or a new
   * presenter is up to the provider.
   */
  private final Provider<ThreeDSecureVerificationPresenter> mPresenterProvider;

  private final Provider<SingleTopUpThreeDSecureStateRepository> mStateRepositoryProvider;

  private final Provider<CreditCardStorageAfterPaymentPresenter> mCreditCardStorageAfterPaymentPresenterProvider;

  public SingleTopUpThreeDSecureLayout_MembersInjector(
      Provider<ThreeDSecureVerificationPresenter> mPresenterProvider,
      Provider<SingleTopUpThreeDSecureStateRepository> mStateRepositoryProvider,
      Provider<CreditCardStorageAfterPaymentPresenter>
          mCreditCardStorageAfterPaymentPresenterProvider) {
    // These checks take effect only when the JVM runs with assertions enabled; without them a null
    // provider is stored as given and only surfaces at the first injection.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mStateRepositoryProvider != null;
    this.mStateRepositoryProvider = mStateRepositoryProvider;
    assert mCreditCardStorageAfterPaymentPresenterProvider != null;
    this.mCreditCardStorageAfterPaymentPresenterProvider =
        mCreditCardStorageAfterPaymentPresenterProvider;
  }

  public static MembersInjector<SingleTopUpThreeDSecureLayout> create(
      Provider<ThreeDSecureVerificationPresenter> mPresenterProvider,
      Provider<SingleTopUpThreeDSecureStateRepository> mStateRepositoryProvider,
      Provider<CreditCardStorageAfterPaymentPresenter>
          mCreditCardStorageAfterPaymentPresenterProvider) {
    return new SingleTopUpThreeDSecureLayout_MembersInjector(
        mPresenterProvider,
        mStateRepositoryProvider,
        mCreditCardStorageAfterPaymentPresenterProvider);
  }

  @Override
  public void injectMembers(SingleTopUpThreeDSecureLayout instance) {
    // Rejects a null target before any provider is asked for a value that could not be stored.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    instance.mStateRepository = mStateRepositoryProvider.get();
    instance.mCreditCardStorageAfterPaymentPresenter =
        mCreditCardStorageAfterPaymentPresenterProvider.get();
  }

  /**
   * Sets only mPresenter and leaves the other two fields as they are; the provider is queried on
   * every call.
   */
  public static void injectMPresenter(
      SingleTopUpThreeDSecureLayout instance,
      Provider<ThreeDSecureVerificationPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMStateRepository(
      SingleTopUpThreeDSecureLayout instance,
      Provider<SingleTopUpThreeDSecureStateRepository> mStateRepositoryProvider) {
    instance.mStateRepository = mStateRepositoryProvider.get();
  }

  public static void injectMCreditCardStorageAfterPaymentPresenter(
      SingleTopUpThreeDSecureLayout instance,
      Provider<CreditCardStorageAfterPaymentPresenter>
          mCreditCardStorageAfterPaymentPresenterProvider) {
    instance.mCreditCardStorageAfterPaymentPresenter =
        mCreditCardStorageAfterPaymentPresenterProvider.get();
  }
}
