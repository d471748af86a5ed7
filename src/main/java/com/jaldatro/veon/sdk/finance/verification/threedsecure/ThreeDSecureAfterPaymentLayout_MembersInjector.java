/*
 * Fills the layout's injected fields from Dagger providers. injectMembers sets both mPresenter and
 * mStateRepository, calling get on each provider, and each static inject method sets one field.
 * The layout requests injection in buildLayout, so both fields are set before onAttachedToWindow
 * and loadWebView use them.
 */
package com.jaldatro.veon.sdk.finance.verification.threedsecure;

import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.threedsecure.ThreeDSecureVerificationAfterPaymentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThreeDSecureAfterPaymentLayout_MembersInjector implements MembersInjector<ThreeDSecureAfterPaymentLayout> {
  private final Provider<ThreeDSecureVerificationAfterPaymentPresenter> mPresenterProvider;

  private final Provider<ThreeDSecureStateRepository> mStateRepositoryProvider;

  public ThreeDSecureAfterPaymentLayout_MembersInjector(
      Provider<ThreeDSecureVerificationAfterPaymentPresenter> mPresenterProvider,
      Provider<ThreeDSecureStateRepository> mStateRepositoryProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider surfaces at
    // its first get call.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mStateRepositoryProvider != null;
    this.mStateRepositoryProvider = mStateRepositoryProvider;
  }

  public static MembersInjector<ThreeDSecureAfterPaymentLayout> create(
      Provider<ThreeDSecureVerificationAfterPaymentPresenter> mPresenterProvider,
      Provider<ThreeDSecureStateRepository> mStateRepositoryProvider) {
    return new ThreeDSecureAfterPaymentLayout_MembersInjector(mPresenterProvider, mStateRepositoryProvider);
  }

  @Override
  public void injectMembers(ThreeDSecureAfterPaymentLayout instance) {
    // A null target is rejected with an explicit message instead of failing on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each get returns a shared or a new instance depends on the provider's scope. The
    // field is assigned whatever it returns.
    instance.mPresenter = mPresenterProvider.get();
    instance.mStateRepository = mStateRepositoryProvider.get();
  }

  public static void injectMPresenter(ThreeDSecureAfterPaymentLayout instance,
      Provider<ThreeDSecureVerificationAfterPaymentPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMStateRepository(ThreeDSecureAfterPaymentLayout instance,
      Provider<ThreeDSecureStateRepository> mStateRepositoryProvider) {
    instance.mStateRepository = mStateRepositoryProvider.get();
  }
}
