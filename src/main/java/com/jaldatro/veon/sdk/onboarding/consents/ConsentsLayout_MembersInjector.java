/*
 * Sets the presenter field on a ConsentsLayout from a Provider of ConsentsPresenter. create and
 * the constructor both just capture the provider.
 */
package com.jaldatro.veon.sdk.onboarding.consents;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConsentsLayout_MembersInjector implements MembersInjector<ConsentsLayout> {
  private final Provider<ConsentsPresenter> presenterProvider;

  public ConsentsLayout_MembersInjector(Provider<ConsentsPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ConsentsLayout> create(Provider<ConsentsPresenter> presenterProvider) {  
    return new ConsentsLayout_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ConsentsLayout instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider for a presenter on each injection, so what is injected depends on that
    // provider's scope.
    instance.presenter = presenterProvider.get();
  }
}
