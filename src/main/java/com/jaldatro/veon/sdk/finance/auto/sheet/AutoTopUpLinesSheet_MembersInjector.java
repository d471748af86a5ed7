/*
 * Assigns the presenter field of an AutoTopUpLinesSheet from a provider, taking a fresh get() from
 * it on each injection.
 */
package com.jaldatro.veon.sdk.finance.auto.sheet;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoTopUpLinesSheet_MembersInjector implements MembersInjector<AutoTopUpLinesSheet> {
  private final Provider<AutoTopUpLinesPresenter> mPresenterProvider;

  public AutoTopUpLinesSheet_MembersInjector(Provider<AutoTopUpLinesPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AutoTopUpLinesSheet> create(Provider<AutoTopUpLinesPresenter> mPresenterProvider) {
    return new AutoTopUpLinesSheet_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AutoTopUpLinesSheet instance) {
    // A null instance fails with NullPointerException before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static form of the same assignment without the null check, so a null instance fails on the
   * field write instead.
   */
  public static void injectMPresenter(AutoTopUpLinesSheet instance, Provider<AutoTopUpLinesPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
