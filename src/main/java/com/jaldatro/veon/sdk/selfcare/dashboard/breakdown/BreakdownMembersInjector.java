/*
 * Fills the three injectable fields of a BreakdownLayout from providers. The constructor or create
 * captures one provider per field, and each injectMembers call asks every provider for get() and
 * writes the results straight into the layout's package-visible fields.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.breakdown;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BreakdownMembersInjector implements MembersInjector<BreakdownLayout> {
  private final Provider<BreakdownPresenter> presenterProvider;

  private final Provider<IdentityRepository> identityProvider;

  private final Provider<OpcoConfigFactory> serviceProvider;

  public BreakdownMembersInjector(
      Provider<BreakdownPresenter> presenterProvider,
      Provider<IdentityRepository> identityProvider,
      Provider<OpcoConfigFactory> serviceProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, at get() inside injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert identityProvider != null;
    this.identityProvider = identityProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<BreakdownLayout> create(
      Provider<BreakdownPresenter> presenterProvider,
      Provider<IdentityRepository> identityProvider,
      Provider<OpcoConfigFactory> serviceProvider) {
    return new BreakdownMembersInjector(presenterProvider, identityProvider, serviceProvider);
  }

  @Override
  public void injectMembers(BreakdownLayout instance) {
    // A null target is rejected with NullPointerException before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.profileManager = identityProvider.get();
    instance.opcoThemeProvider = serviceProvider.get();
  }

}
