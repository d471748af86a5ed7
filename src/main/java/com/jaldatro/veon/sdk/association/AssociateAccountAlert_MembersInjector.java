/*
 * Fills the two @Inject fields of AssociateAccountAlert from providers captured at construction.
 * Each injectMembers call asks each provider again, so whether instances are reused depends on how
 * the providers are scoped.
 */
package com.jaldatro.veon.sdk.association;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssociateAccountAlert_MembersInjector implements MembersInjector<AssociateAccountAlert> {
  private final Provider<IdentityRepository> sessionManagerProvider;

  private final Provider<OpcoConfigFactory> opcoProviderSource;

  public AssociateAccountAlert_MembersInjector(
      Provider<IdentityRepository> sessionManagerProvider, 
      Provider<OpcoConfigFactory> opcoProviderSource) {
    // Assertions run only when enabled in the runtime; otherwise a null provider is stored and
    // fails later inside injectMembers.
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert opcoProviderSource != null;
    this.opcoProviderSource = opcoProviderSource;
  }

  public static MembersInjector<AssociateAccountAlert> create(
      Provider<IdentityRepository> sessionManagerProvider, 
      Provider<OpcoConfigFactory> opcoProviderSource) {
    return new AssociateAccountAlert_MembersInjector(sessionManagerProvider, opcoProviderSource);
  }

  @Override
  public void injectMembers(AssociateAccountAlert instance) {
    // A null target is rejected with an explicit message before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionManager = sessionManagerProvider.get();
    instance.opcoProvider = opcoProviderSource.get();
  }
}
