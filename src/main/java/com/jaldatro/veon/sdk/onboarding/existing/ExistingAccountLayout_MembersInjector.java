/*
 * Sets the identity field of an ExistingAccountLayout from a provider. The static create method
 * returns such an injector.
 */
package com.jaldatro.veon.sdk.onboarding.existing;

import javax.inject.Provider;

import com.solvarel.identity.IdentityRepository;

import dagger.MembersInjector;

public final class ExistingAccountLayout_MembersInjector
    implements MembersInjector<ExistingAccountLayout> {
  private final Provider<IdentityRepository> provider;

  public ExistingAccountLayout_MembersInjector(Provider<IdentityRepository> provider) {
    // Takes effect only when Java assertions are enabled.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(ExistingAccountLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A null instance is rejected above with NullPointerException. Each call fetches a value from
    // the provider anew.
    instance.identity = provider.get();
  }

  public static MembersInjector<ExistingAccountLayout> create(
      Provider<IdentityRepository> provider) {
    return new ExistingAccountLayout_MembersInjector(provider);
  }
}
