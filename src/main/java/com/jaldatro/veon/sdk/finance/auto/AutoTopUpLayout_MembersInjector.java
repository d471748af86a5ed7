/*
 * Fills AutoTopUpLayout's package-visible presenter field with the value of a Provider.
 */
package com.jaldatro.veon.sdk.finance.auto;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoTopUpLayout_MembersInjector
    implements MembersInjector<AutoTopUpLayout> {
  private final Provider<AutoTopUpPresenter> mPresenterProvider;

  public AutoTopUpLayout_MembersInjector(Provider<AutoTopUpPresenter> mPresenterProvider) {
    // Checked only when JVM assertions are enabled; otherwise a null provider fails at the first
    // injection.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AutoTopUpLayout> create(Provider<AutoTopUpPresenter> mPresenterProvider) {
    return new AutoTopUpLayout_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AutoTopUpLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Unlike injectMembers, this static form does not check the instance for null.
   */
  public static void injectMPresenter(
      AutoTopUpLayout instance, Provider<AutoTopUpPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
