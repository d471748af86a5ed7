/*
 * Sets the presenter field of a ResetSetPasswordLayout from a Dagger provider; create wraps the
 * provider, and injectMembers rejects a null target with a NullPointerException before the
 * provider is asked.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ResetSetPasswordLayout_MembersInjector implements MembersInjector<ResetSetPasswordLayout> {
  private final Provider<SetPasswordPresenter> presenterProvider;

  public ResetSetPasswordLayout_MembersInjector(Provider<SetPasswordPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ResetSetPasswordLayout> create(Provider<SetPasswordPresenter> presenterProvider) {
    return new ResetSetPasswordLayout_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ResetSetPasswordLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so whether layouts share a presenter depends on
    // how it is bound.
    instance.presenter = presenterProvider.get();
  }
}
