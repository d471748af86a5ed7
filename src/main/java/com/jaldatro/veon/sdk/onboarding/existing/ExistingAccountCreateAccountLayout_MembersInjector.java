/*
 * Fills the identity field of an ExistingAccountCreateAccountLayout from a provider. The static
 * create method returns such an injector.
 */
package com.jaldatro.veon.sdk.onboarding.existing;

import javax.inject.Provider;

import com.solvarel.identity.IdentityRepository;

import dagger.MembersInjector;

public final class ExistingAccountCreateAccountLayout_MembersInjector
    implements MembersInjector<ExistingAccountCreateAccountLayout> {
  private final Provider<IdentityRepository> provider;

  public ExistingAccountCreateAccountLayout_MembersInjector(
      Provider<IdentityRepository> provider) {
    // Checked only when Java assertions are enabled; otherwise a null provider fails later, in
    // injectMembers.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(ExistingAccountCreateAccountLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls provider.get() on every injection, so whether views share one repository depends on
    // the provider.
    instance.identity = provider.get();
  }

  public static MembersInjector<ExistingAccountCreateAccountLayout> create(
      Provider<IdentityRepository> provider) {
    return new ExistingAccountCreateAccountLayout_MembersInjector(provider);
  }
}
