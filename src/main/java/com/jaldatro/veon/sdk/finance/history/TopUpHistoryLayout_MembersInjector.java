/*
 * Dagger members injector that fills TopUpHistoryLayout.mPresenter from a provider, writing the
 * package-private field directly from the same package.
 */
package com.jaldatro.veon.sdk.finance.history;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopUpHistoryLayout_MembersInjector implements MembersInjector<TopUpHistoryLayout> {
  private final Provider<TopUpHistoryPresenter> mPresenterProvider;

  public TopUpHistoryLayout_MembersInjector(Provider<TopUpHistoryPresenter> mPresenterProvider) {  
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TopUpHistoryLayout> create(Provider<TopUpHistoryPresenter> mPresenterProvider) {
    return new TopUpHistoryLayout_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TopUpHistoryLayout instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether layouts share a presenter depends on the
    // provider's scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Unlike injectMembers, this skips the null check on instance.
   */
  public static void injectMPresenter(TopUpHistoryLayout instance, Provider<TopUpHistoryPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
