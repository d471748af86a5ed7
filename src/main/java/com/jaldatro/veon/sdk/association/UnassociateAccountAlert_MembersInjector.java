/*
 * Assigns the one @Inject field of UnassociateAccountAlert, its identity repository, from a
 * provider held since construction. Each injectMembers call asks the provider again.
 */
package com.jaldatro.veon.sdk.association;

import com.solvarel.identity.IdentityRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnassociateAccountAlert_MembersInjector implements MembersInjector<UnassociateAccountAlert> {
  private final Provider<IdentityRepository> sessionManagerProvider;

  public UnassociateAccountAlert_MembersInjector(
      Provider<IdentityRepository> sessionManagerProvider) {
    // Checked only when assertions are enabled in the runtime.
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<UnassociateAccountAlert> create(
      Provider<IdentityRepository> sessionManagerProvider) {
    return new UnassociateAccountAlert_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(UnassociateAccountAlert instance) {
    // A null target is rejected with an explicit message before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionManager = sessionManagerProvider.get();
  }
}
