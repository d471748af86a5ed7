/*
 * Fills an AssociationProposalLayout's urlStore, brandProvider and identityManager from three
 * providers stored at construction. Providers are only read when injectMembers runs, once per
 * call, so repeated injection asks each provider again.
 */
package com.jaldatro.veon.sdk.onboarding.association;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssociationProposalLayout_MembersInjector
    implements MembersInjector<AssociationProposalLayout> {
  private final Provider<AssociationStateRepository> stateRepositoryProvider;
  private final Provider<OpcoConfigFactory> sessionManagerProvider;
  private final Provider<IdentityRepository> identityProvider;

  public AssociationProposalLayout_MembersInjector(
      Provider<AssociationStateRepository> stateRepositoryProvider,
      Provider<OpcoConfigFactory> sessionManagerProvider,
      Provider<IdentityRepository> identityProvider) {  
    // These checks only run with JVM assertions enabled; with them off a null provider is accepted
    // here and surfaces as a NullPointerException during injection.
    assert stateRepositoryProvider != null;
    this.stateRepositoryProvider = stateRepositoryProvider;  
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;  
    assert identityProvider != null;
    this.identityProvider = identityProvider;
  }

  public static MembersInjector<AssociationProposalLayout> create(
      Provider<AssociationStateRepository> stateRepositoryProvider,
      Provider<OpcoConfigFactory> sessionManagerProvider,
      Provider<IdentityRepository> identityProvider) {  
      return new AssociationProposalLayout_MembersInjector(stateRepositoryProvider, sessionManagerProvider, identityProvider);
  }

  @Override
  public void injectMembers(AssociationProposalLayout instance) {  
    // Rejecting null first means no provider is asked for a value on a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // urlStore takes the AssociationStateRepository and brandProvider the OpcoConfigFactory,
    // matched by type.
    instance.urlStore = stateRepositoryProvider.get();
    instance.brandProvider = sessionManagerProvider.get();
    instance.identityManager = identityProvider.get();
  }
}
