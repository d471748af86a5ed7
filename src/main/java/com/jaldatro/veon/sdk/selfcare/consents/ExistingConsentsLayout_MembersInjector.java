/*
 * Dagger members injector that fills the package-private presenter field of ExistingConsentsLayout
 * with a ConsentsPresenter obtained from the provider on each injectMembers call. A null target
 * fails immediately with NullPointerException. The provider null check in the constructor runs
 * only when assertions are enabled.
 */
package com.jaldatro.veon.sdk.selfcare.consents;

import com.jaldatro.veon.sdk.consents.ConsentsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExistingConsentsLayout_MembersInjector
    implements MembersInjector<ExistingConsentsLayout> {
  private final Provider<ConsentsPresenter> layoutProvider;

  public ExistingConsentsLayout_MembersInjector(Provider<ConsentsPresenter> layoutProvider) {
    assert layoutProvider != null;
    this.layoutProvider = layoutProvider;
  }

  @Override
  public void injectMembers(ExistingConsentsLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = layoutProvider.get();
  }

  public static MembersInjector<ExistingConsentsLayout> create(
      Provider<ConsentsPresenter> layoutProvider) {
    return new ExistingConsentsLayout_MembersInjector(layoutProvider);
  }
}
