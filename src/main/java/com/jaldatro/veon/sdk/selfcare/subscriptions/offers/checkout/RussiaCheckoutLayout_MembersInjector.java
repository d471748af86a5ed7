/*
 * Injects an OfferDetailsPresenter into a RussiaCheckoutLayout, asking the provider for a value on
 * every injectMembers call.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout;

import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferDetailsPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class RussiaCheckoutLayout_MembersInjector implements MembersInjector<RussiaCheckoutLayout> {
  private final Provider<OfferDetailsPresenter> presenterProvider;

  public RussiaCheckoutLayout_MembersInjector(Provider<OfferDetailsPresenter> presenterProvider) {
    // This assert checks the provider only when Java assertions are enabled at runtime.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RussiaCheckoutLayout instance) {
    // A null instance fails with NullPointerException before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A direct assignment, so the layout's presenter field must stay non-private.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<RussiaCheckoutLayout> create(
      Provider<OfferDetailsPresenter> presenterProvider) {
    return new RussiaCheckoutLayout_MembersInjector(presenterProvider);
  }
}
