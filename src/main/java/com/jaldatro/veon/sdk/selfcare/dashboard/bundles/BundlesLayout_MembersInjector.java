/*
 * Fills the two injectable fields of a BundlesLayout from the providers it was built with:
 * opcoConfigFactory from presenterProvider, then identityRepository from identityProvider. The
 * static create method is just a shortcut for the constructor. Each injectMembers call asks both
 * providers again and rejects a null layout with a NullPointerException before it sets any field.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.bundles;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BundlesLayout_MembersInjector implements MembersInjector<BundlesLayout> {
  private final Provider<OpcoConfigFactory> presenterProvider;
  private final Provider<IdentityRepository> identityProvider;

  public BundlesLayout_MembersInjector(
      Provider<OpcoConfigFactory> presenterProvider, Provider<IdentityRepository> identityProvider) {
    // These asserts catch a null provider only when assertions are enabled; otherwise the failure
    // shows up later, inside injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert identityProvider != null;
    this.identityProvider = identityProvider;
  }

  public static MembersInjector<BundlesLayout> create(
      Provider<OpcoConfigFactory> presenterProvider, Provider<IdentityRepository> identityProvider) {
    return new BundlesLayout_MembersInjector(presenterProvider, identityProvider);
  }

  @Override
  public void injectMembers(BundlesLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.opcoConfigFactory = presenterProvider.get();
    instance.identityRepository = identityProvider.get();
  }
}
