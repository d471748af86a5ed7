/*
 * Dagger MembersInjector that fills StrategySheet's package-visible mPresenter field with a fresh
 * value from its Provider on each injection.
 */
package com.jaldatro.veon.sdk.finance.auto.create.sheet;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StrategySheet_MembersInjector implements MembersInjector<StrategySheet> {
  private final Provider<StrategyPresenter> mPresenterProvider;

  public StrategySheet_MembersInjector(Provider<StrategyPresenter> mPresenterProvider) {
    // Only checked when assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<StrategySheet> create(Provider<StrategyPresenter> mPresenterProvider) {
    return new StrategySheet_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(StrategySheet instance) {
    // Fails with an explicit message instead of an unlabelled NullPointerException on the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static form that injects from a given provider, without the null check on the instance.
   */
  public static void injectMPresenter(StrategySheet instance, Provider<StrategyPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
