/*
 * Dagger factory that builds an OfferDetailsPresenter from an OffersService provider and a
 * LinesRepository provider.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details;

import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class OfferDetailsPresenter_Factory implements Factory<OfferDetailsPresenter> {
  private final Provider<OffersService> offersServiceProvider;

  private final Provider<LinesRepository> linesRepositoryProvider;

  public OfferDetailsPresenter_Factory(
      Provider<OffersService> offersServiceProvider,
      Provider<LinesRepository> linesRepositoryProvider) {
    assert offersServiceProvider != null;
    this.offersServiceProvider = offersServiceProvider;
    assert linesRepositoryProvider != null;
    this.linesRepositoryProvider = linesRepositoryProvider;
  }

  /**
   * Makes a new presenter on every call, reading both providers again each time.
   */
  @Override
  public OfferDetailsPresenter get() {
    return new OfferDetailsPresenter(offersServiceProvider.get(), linesRepositoryProvider.get());
  }

  public static Factory<OfferDetailsPresenter> create(
      Provider<OffersService> offersServiceProvider,
      Provider<LinesRepository> linesRepositoryProvider) {
    return new OfferDetailsPresenter_Factory(offersServiceProvider, linesRepositoryProvider);
  }
}
