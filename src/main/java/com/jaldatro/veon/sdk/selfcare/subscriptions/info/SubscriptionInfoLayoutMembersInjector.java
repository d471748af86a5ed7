/*
 * Fills the three @Inject fields of SubscriptionInfoLayout from its providers. The providers are
 * fixed at construction, through the constructor or create. injectMembers calls each provider's
 * get on every call, so whether instances are shared depends on the providers themselves.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.info;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.veon.common.lines.presenter.LinesViewBinder;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubscriptionInfoLayoutMembersInjector implements MembersInjector<SubscriptionInfoLayout> {
  private final Provider<LinesViewBinder> linesViewBinderProvider;

  private final Provider<OpcoConfigFactory> opcoConfigFactoryProvider;

  private final Provider<IdentityRepository> identityRepositoryProvider;

  public SubscriptionInfoLayoutMembersInjector(
      Provider<LinesViewBinder> linesViewBinderProvider,
      Provider<OpcoConfigFactory> opcoConfigFactoryProvider,
      Provider<IdentityRepository> identityRepositoryProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider shows
    // up later as an exception in injectMembers.
    assert linesViewBinderProvider != null;
    this.linesViewBinderProvider = linesViewBinderProvider;
    assert opcoConfigFactoryProvider != null;
    this.opcoConfigFactoryProvider = opcoConfigFactoryProvider;
    assert identityRepositoryProvider != null;
    this.identityRepositoryProvider = identityRepositoryProvider;
  }

  public static MembersInjector<SubscriptionInfoLayout> create(
      Provider<LinesViewBinder> linesViewBinderProvider,
      Provider<OpcoConfigFactory> opcoConfigFactoryProvider,
      Provider<IdentityRepository> identityRepositoryProvider) {
    return new SubscriptionInfoLayoutMembersInjector(linesViewBinderProvider, opcoConfigFactoryProvider, identityRepositoryProvider);
  }

  @Override
  public void injectMembers(SubscriptionInfoLayout instance) {
    // A null target fails at once with a NullPointerException, before any provider is asked for a
    // value.
    if(instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.linesViewBinder = linesViewBinderProvider.get();
    instance.opcoConfigFactory = opcoConfigFactoryProvider.get();
    instance.identityRepository = identityRepositoryProvider.get();
  }
}
