/*
 * Dagger members injector for HoldAfterPaymentLayout. It assigns the package-private mPresenter
 * field, calling the provider's get once for each injection.
 */
package com.jaldatro.veon.sdk.finance.verification.hold;

import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.holdpayment.HoldVerificationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HoldAfterPaymentLayout_MembersInjector implements MembersInjector<HoldAfterPaymentLayout> {
  private final Provider<HoldVerificationPresenter> mPresenterProvider;

  public HoldAfterPaymentLayout_MembersInjector(Provider<HoldVerificationPresenter> mPresenterProvider) {
    // A Java assert is checked only when assertions are enabled. Otherwise a null provider is
    // stored and the failure shows up on the first get.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HoldAfterPaymentLayout> create(Provider<HoldVerificationPresenter> mPresenterProvider) {
    return new HoldAfterPaymentLayout_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HoldAfterPaymentLayout instance) {
    // A null target is rejected with an explicit exception before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static form that takes the provider on each call and does no null check on the instance.
   */
  public static void injectMPresenter(HoldAfterPaymentLayout instance, Provider<HoldVerificationPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
