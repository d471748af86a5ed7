/*
 * Fills the two injected fields of a PayPalLayout from providers: the PayPalPresenter and the
 * ThreeDSecureStateRepository. injectMembers sets both fields, while the static helpers each set
 * one. Every assignment takes a fresh get() from its provider, so whether instances are shared
 * depends on the provider.
 */
package com.jaldatro.veon.sdk.finance.single.paypal;

import com.jaldatro.veon.sdk.finance.transactions.paypal.PayPalPresenter;
import com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureStateRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayPalLayout_MembersInjector implements MembersInjector<PayPalLayout> {
  private final Provider<PayPalPresenter> mPresenterProvider;
  private final Provider<ThreeDSecureStateRepository> mStateRepositoryProvider;

  public PayPalLayout_MembersInjector(Provider<PayPalPresenter> mPresenterProvider,
      Provider<ThreeDSecureStateRepository> mStateRepositoryProvider) {
    // A null provider is caught here only when Java assertions are enabled; otherwise it fails
    // later at get().
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mStateRepositoryProvider != null;
    this.mStateRepositoryProvider = mStateRepositoryProvider;
  }

  @Override
  public void injectMembers(PayPalLayout instance) {
    // A null target is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    instance.mStateRepository = mStateRepositoryProvider.get();
  }

  public static MembersInjector<PayPalLayout> create(Provider<PayPalPresenter> mPresenterProvider,
      Provider<ThreeDSecureStateRepository> mStateRepositoryProvider) {
    return new PayPalLayout_MembersInjector(mPresenterProvider, mStateRepositoryProvider);
  }

  public static void injectMPresenter(PayPalLayout instance,
      Provider<PayPalPresenter> mPresenterProvider) {
    // Sets only this field and leaves mStateRepository untouched.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMStateRepository(PayPalLayout instance,
      Provider<ThreeDSecureStateRepository> mStateRepositoryProvider) {
    instance.mStateRepository = mStateRepositoryProvider.get();
  }
}
