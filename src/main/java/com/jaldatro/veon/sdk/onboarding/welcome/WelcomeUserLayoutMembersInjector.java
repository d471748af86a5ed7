/*
 * Fills the @Inject presenter field of a WelcomeUserLayout from a provider, taking a presenter
 * from the provider on each injectMembers call.
 */
package com.jaldatro.veon.sdk.onboarding.welcome;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeUserLayoutMembersInjector implements MembersInjector<WelcomeUserLayout> {
  private final Provider<WelcomePresenter> presenterProvider;

  public WelcomeUserLayoutMembersInjector(Provider<WelcomePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(WelcomeUserLayout instance) {
    // A null target is rejected with NullPointerException before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<WelcomeUserLayout> create(
          Provider<WelcomePresenter> presenterProvider) {
    return new WelcomeUserLayoutMembersInjector(presenterProvider);
  }
}
