/*
 * Fills UsagePeriodFilterLayout's presenter and identity fields from two Providers when
 * injectMembers is called; create builds the same injector.
 */
package com.jaldatro.veon.sdk.selfcare.usage.filter;

import com.solvarel.identity.IdentityRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UsagePeriodFilterLayoutMembersInjector implements MembersInjector<UsagePeriodFilterLayout> {
  private final Provider<UsagePeriodPresenter> presenterProvider;
  private final Provider<IdentityRepository> identityProvider;

  public UsagePeriodFilterLayoutMembersInjector(Provider<UsagePeriodPresenter> presenterProvider, Provider<IdentityRepository> identityProvider) {
    // These asserts run only when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert identityProvider != null;
    this.identityProvider = identityProvider;
  }

  public static MembersInjector<UsagePeriodFilterLayout> create(Provider<UsagePeriodPresenter> presenterProvider, Provider<IdentityRepository> identityProvider) {
    return new UsagePeriodFilterLayoutMembersInjector(presenterProvider, identityProvider);
  }

  @Override
  public void injectMembers(UsagePeriodFilterLayout instance) {
    // A null instance throws NullPointerException before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // initView reads identity right after injection, so both fields are set before it continues.
    instance.presenter = presenterProvider.get();
    instance.identity = identityProvider.get();
  }
}
