/*
 * Dagger members injector that fills OfferDetailsLayout's presenter, themeProvider and
 * identityProvider fields from three providers. It is made through create and run once per layout
 * instance.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class OfferDetailsLayout_MembersInjector implements MembersInjector<OfferDetailsLayout> {
  private final Provider<OfferDetailsPresenter> presenterProvider;

  private final Provider<OpcoConfigFactory> settingsProvider;

  private final Provider<IdentityRepository> identityProvider;

  public OfferDetailsLayout_MembersInjector(
      Provider<OfferDetailsPresenter> presenterProvider,
      Provider<OpcoConfigFactory> settingsProvider,
      Provider<IdentityRepository> identityProvider) {
    // These checks run only when JVM assertions are enabled. Otherwise a null provider surfaces
    // later, in injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert identityProvider != null;
    this.identityProvider = identityProvider;
  }

  public static MembersInjector<OfferDetailsLayout> create(
      Provider<OfferDetailsPresenter> presenterProvider,
      Provider<OpcoConfigFactory> settingsProvider,
      Provider<IdentityRepository> identityProvider) {
    return new OfferDetailsLayout_MembersInjector(
        presenterProvider, settingsProvider, identityProvider);
  }

  @Override
  public void injectMembers(OfferDetailsLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again. Whether the layout gets a shared or a fresh object
    // depends on each provider's scope; the settings provider feeds the field named themeProvider.
    instance.presenter = presenterProvider.get();
    instance.themeProvider = settingsProvider.get();
    instance.identityProvider = identityProvider.get();
  }
}
