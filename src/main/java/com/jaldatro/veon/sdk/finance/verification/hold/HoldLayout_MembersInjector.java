/*
 * Fills HoldLayout's package-private presenter field from a HoldVerificationPresenter provider,
 * either through an injector instance or a static helper.
 */
package com.jaldatro.veon.sdk.finance.verification.hold;

import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.holdpayment.HoldVerificationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HoldLayout_MembersInjector implements MembersInjector<HoldLayout> {
  private final Provider<HoldVerificationPresenter> mPresenterProvider;

  public HoldLayout_MembersInjector(Provider<HoldVerificationPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HoldLayout> create(
      Provider<HoldVerificationPresenter> mPresenterProvider) {
    return new HoldLayout_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HoldLayout instance) {
    // A null target fails at once with NullPointerException, before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every call; whether that returns a shared presenter depends
    // on how it is scoped.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(HoldLayout instance,
      Provider<HoldVerificationPresenter> mPresenterProvider) {
    // The static variant has no null check and writes the field directly.
    instance.mPresenter = mPresenterProvider.get();
  }
}
