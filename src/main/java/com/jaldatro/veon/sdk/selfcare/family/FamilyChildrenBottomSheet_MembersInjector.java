/*
 * Dagger members injector that fills the identityManager and partnerProvider fields of a
 * FamilyChildrenBottomSheet, calling each provider once per injectMembers call.
 */
package com.jaldatro.veon.sdk.selfcare.family;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FamilyChildrenBottomSheet_MembersInjector implements MembersInjector<FamilyChildrenBottomSheet> {
  private final Provider<IdentityRepository> identityProvider;
  private final Provider<OpcoConfigFactory> configProvider;

  public FamilyChildrenBottomSheet_MembersInjector(
      Provider<IdentityRepository> identityProvider,Provider<OpcoConfigFactory> configProvider) {  
    // These null checks are Java asserts, so they run only when assertions are enabled; otherwise
    // a null provider fails later inside injectMembers.
    assert identityProvider != null;
    this.identityProvider = identityProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  @Override
  public void injectMembers(FamilyChildrenBottomSheet instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field names differ from the provider names: the identity repository goes to
    // identityManager and the opco config factory goes to partnerProvider.
    instance.identityManager = identityProvider.get();
    instance.partnerProvider = configProvider.get();
  }

  public static MembersInjector<FamilyChildrenBottomSheet> create(
      Provider<IdentityRepository> identityProvider, Provider<OpcoConfigFactory> configProvider) {  
    return new FamilyChildrenBottomSheet_MembersInjector(identityProvider, configProvider);
  }
}
