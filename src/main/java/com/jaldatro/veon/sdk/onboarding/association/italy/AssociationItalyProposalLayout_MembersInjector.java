/*
 * Sets an AssociationItalyProposalLayout's identity and analyticsTracker fields from two stored
 * providers. The providers are only asked when injectMembers runs, once per call.
 */
package com.jaldatro.veon.sdk.onboarding.association.italy;

import javax.inject.Provider;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import dagger.MembersInjector;

public final class AssociationItalyProposalLayout_MembersInjector implements MembersInjector<AssociationItalyProposalLayout> {
  private final Provider<IdentityRepository> identityProvider;
  private final Provider<PreferenceStore> analyticsProvider;

  public AssociationItalyProposalLayout_MembersInjector(
      Provider<IdentityRepository> identityProvider,
      Provider<PreferenceStore> analyticsProvider) {  
    // Assertion checks run only when enabled; with them off a null provider surfaces as a
    // NullPointerException on injection.
    assert identityProvider != null;
    this.identityProvider = identityProvider;  
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<AssociationItalyProposalLayout> create(
      Provider<IdentityRepository> identityProvider,
      Provider<PreferenceStore> analyticsProvider) {  
      return new AssociationItalyProposalLayout_MembersInjector(identityProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(AssociationItalyProposalLayout instance) {  
    // Null targets are rejected before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.identity = identityProvider.get();
    // analyticsTracker receives the PreferenceStore provider's value.
    instance.analyticsTracker = analyticsProvider.get();
  }
}
