/*
 * Fills the two injectable fields of a GlanceLayout: identityManager from identityProvider, then
 * presenter from presenterProvider. Each injectMembers call asks both providers again, so the
 * layout gets whatever instances they return at that moment. A null layout is rejected with a
 * NullPointerException before any field is set.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.glance;

import com.solvarel.identity.IdentityRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GlanceLayout_MembersInjector implements MembersInjector<GlanceLayout> {
  private final Provider<IdentityRepository> identityProvider;
  private final Provider<GlancePresenter> presenterProvider;

  public GlanceLayout_MembersInjector(Provider<IdentityRepository> identityProvider, Provider<GlancePresenter> presenterProvider) {
    // A null provider is caught here only when assertions are enabled.
    assert identityProvider != null;
    this.identityProvider = identityProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GlanceLayout> create(Provider<IdentityRepository> identityProvider, Provider<GlancePresenter> presenterProvider) {
    return new GlanceLayout_MembersInjector(identityProvider, presenterProvider);
  }

  @Override
  public void injectMembers(GlanceLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.identityManager = identityProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
