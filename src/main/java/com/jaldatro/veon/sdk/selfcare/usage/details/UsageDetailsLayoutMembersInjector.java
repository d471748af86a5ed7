/*
 * Dagger members injector that fills UsageDetailsLayout's three injected fields from providers
 * given at construction; injectMembers rejects a null layout, and each call asks every provider
 * again.
 */
package com.jaldatro.veon.sdk.selfcare.usage.details;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.selfcare.usage.details.UsageDetailsPresenter;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UsageDetailsLayoutMembersInjector implements MembersInjector<UsageDetailsLayout> {
  private final Provider<IdentityRepository> identityProvider;

  private final Provider<OpcoConfigFactory> sdkProvider;

  private final Provider<UsageDetailsPresenter> usageDetailsProvider;

  public UsageDetailsLayoutMembersInjector(Provider<IdentityRepository> identityProvider, Provider<OpcoConfigFactory> sdkProvider, Provider<UsageDetailsPresenter> usageDetailsProvider) {
    // Java assertions are off unless enabled at run time, so a null provider usually passes here
    // and fails only when injectMembers calls it.
    assert identityProvider != null;
    this.identityProvider = identityProvider;
    assert sdkProvider != null;
    this.sdkProvider = sdkProvider;
    assert usageDetailsProvider != null;
    this.usageDetailsProvider = usageDetailsProvider;
  }

  @Override
  public void injectMembers(UsageDetailsLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes one value from every provider, so repeated injection may replace the fields
    // with new objects, depending on the provider.
    instance.identityManager = identityProvider.get();
    instance.logoProvider = sdkProvider.get();
    instance.presenter = usageDetailsProvider.get();
  }

  public static MembersInjector<UsageDetailsLayout> create(Provider<IdentityRepository> identityProvider, Provider<OpcoConfigFactory> sdkProvider, Provider<UsageDetailsPresenter> usageDetailsProvider) {
      return new UsageDetailsLayoutMembersInjector(identityProvider, sdkProvider, usageDetailsProvider);
  }
}
