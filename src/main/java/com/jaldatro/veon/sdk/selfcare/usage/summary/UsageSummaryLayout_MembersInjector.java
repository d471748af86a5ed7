/*
 * Fills the injectable fields of a UsageSummaryLayout from three providers: the identity
 * repository, the operator config factory and the usage summary presenter. The providers are
 * captured once at construction. Each injectMembers call asks every provider for a value and
 * writes it straight into the layout's fields, so the provider decides whether the layout gets a
 * shared or a fresh instance.
 */
package com.jaldatro.veon.sdk.selfcare.usage.summary;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.selfcare.usage.summary.UsageSummaryPresenter;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UsageSummaryLayout_MembersInjector implements MembersInjector<UsageSummaryLayout> {
  private final Provider<IdentityRepository> identityProvider;

  private final Provider<OpcoConfigFactory> settingsProvider;

  private final Provider<UsageSummaryPresenter> presenterProvider;

  public UsageSummaryLayout_MembersInjector(
      Provider<IdentityRepository> identityProvider,
      Provider<OpcoConfigFactory> settingsProvider,
      Provider<UsageSummaryPresenter> presenterProvider) {
    // These asserts reject null providers only when the JVM runs with assertions enabled;
    // otherwise a null provider surfaces later as a NullPointerException inside injectMembers.
    assert identityProvider != null;
    this.identityProvider = identityProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<UsageSummaryLayout> create(
      Provider<IdentityRepository> identityProvider,
      Provider<OpcoConfigFactory> settingsProvider,
      Provider<UsageSummaryPresenter> presenterProvider) {
    return new UsageSummaryLayout_MembersInjector(
        identityProvider, settingsProvider, presenterProvider);
  }

  @Override
  public void injectMembers(UsageSummaryLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.identity = identityProvider.get();
    instance.configProvider = settingsProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
