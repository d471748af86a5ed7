/*
 * Fills the presenter and session fields of an OffersCheckoutLayout, asking each of its two
 * providers for a value on every injectMembers call.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout;

import com.solvarel.identity.IdentityRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class OffersCheckoutLayout_MembersInjector implements MembersInjector<OffersCheckoutLayout> {
  private final Provider<CheckoutPresenter> presenterProvider;

  private final Provider<IdentityRepository> identityProvider;

  public OffersCheckoutLayout_MembersInjector(
      Provider<CheckoutPresenter> presenterProvider,
      Provider<IdentityRepository> identityProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert identityProvider != null;
    this.identityProvider = identityProvider;
  }

  @Override
  public void injectMembers(OffersCheckoutLayout instance) {
    // A null instance is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns the fields directly, so the layout must not make presenter or session private.
    instance.presenter = presenterProvider.get();
    instance.session = identityProvider.get();
  }

  public static MembersInjector<OffersCheckoutLayout> create(
      Provider<CheckoutPresenter> presenterProvider,
      Provider<IdentityRepository> identityProvider) {
    return new OffersCheckoutLayout_MembersInjector(presenterProvider, identityProvider);
  }
}
