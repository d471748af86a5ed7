/*
 * Fills the presenter and identity fields of a ServiceDetailsLayout from two providers, taking a
 * fresh get() from each provider on every injectMembers call; the static create method is how an
 * injector is built from those two providers.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services.details;

import com.solvarel.identity.IdentityRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceDetailsLayout_MembersInjector implements MembersInjector<ServiceDetailsLayout> {
  private final Provider<ServiceDetailsPresenter> presenterProvider;

  private final Provider<IdentityRepository> identityProvider;

  public ServiceDetailsLayout_MembersInjector(
      Provider<ServiceDetailsPresenter> presenterProvider,
      Provider<IdentityRepository> identityProvider) {
    // These null checks are Java asserts, so they only run when assertions are enabled at runtime.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert identityProvider != null;
    this.identityProvider = identityProvider;
  }

  @Override
  public void injectMembers(ServiceDetailsLayout instance) {
    // Rejects a null layout with a message before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.identity = identityProvider.get();
  }

  public static MembersInjector<ServiceDetailsLayout> create(
      Provider<ServiceDetailsPresenter> presenterProvider,
      Provider<IdentityRepository> identityProvider) {
    return new ServiceDetailsLayout_MembersInjector(presenterProvider, identityProvider);
  }
}
