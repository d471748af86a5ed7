/*
 * Fills ThreeDSecureLayout's presenter and state repository fields from two Dagger providers. Each
 * injectMembers call asks each provider for a value, so whether instances are shared depends on
 * how the providers are scoped. The static methods set one field at a time.
 */
package com.jaldatro.veon.sdk.finance.verification.threedsecure;

import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.threedsecure.ThreeDSecureVerificationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThreeDSecureLayout_MembersInjector
    implements MembersInjector<ThreeDSecureLayout> {
  private final Provider<ThreeDSecureVerificationPresenter> mPresenterProvider;
  private final Provider<ThreeDSecureStateRepository> mStateRepositoryProvider;

  public ThreeDSecureLayout_MembersInjector(
      Provider<ThreeDSecureVerificationPresenter> mPresenterProvider,
      Provider<ThreeDSecureStateRepository> mStateRepositoryProvider) {
    // These asserts only run when Java assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mStateRepositoryProvider != null;
    this.mStateRepositoryProvider = mStateRepositoryProvider;
  }

  public static MembersInjector<ThreeDSecureLayout> create(
      Provider<ThreeDSecureVerificationPresenter> mPresenterProvider,
      Provider<ThreeDSecureStateRepository> mStateRepositoryProvider) {
    return new ThreeDSecureLayout_MembersInjector(mPresenterProvider, mStateRepositoryProvider);
  }

  @Override
  public void injectMembers(ThreeDSecureLayout instance) {
    // A null target is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    instance.mStateRepository = mStateRepositoryProvider.get();
  }

  public static void injectMPresenter(
      ThreeDSecureLayout instance,
      Provider<ThreeDSecureVerificationPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMStateRepository(
      ThreeDSecureLayout instance,
      Provider<ThreeDSecureStateRepository> mStateRepositoryProvider) {
    instance.mStateRepository = mStateRepositoryProvider.get();
  }
}
