/*
 * Builds a SubscriptionsPresenter from three providers and asks each of them for an instance on
 * every get(). It calls the constructor directly, with no module and no not-null wrapper, so the
 * constructor's own argument checks apply instead.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.presentation;

import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersService;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionsPresenterFactory implements Factory<SubscriptionsPresenter> {
  private final Provider<ServicesInteractor> servicesProvider;
  private final Provider<OffersService> offersProvider;
  private final Provider<LinesRepository> linesProvider;

  public SubscriptionsPresenterFactory(Provider<ServicesInteractor> servicesProvider, Provider<OffersService> offersProvider, Provider<LinesRepository> linesProvider) {
    // These asserts run only with JVM assertions enabled; otherwise a null provider fails only
    // when get() calls it.
    assert servicesProvider != null;
    this.servicesProvider = servicesProvider;
    assert offersProvider != null;
    this.offersProvider = offersProvider;
    assert linesProvider != null;
    this.linesProvider = linesProvider;
  }

  @Override
  public SubscriptionsPresenter get() {
    // Each call creates a new presenter; whether its collaborators are shared depends on the
    // providers' scoping.
    return new SubscriptionsPresenter(servicesProvider.get(), offersProvider.get(), linesProvider.get());
  }

  public static Factory<SubscriptionsPresenter> create(Provider<ServicesInteractor> servicesProvider, Provider<OffersService> offersProvider, Provider<LinesRepository> linesProvider) {
    return new SubscriptionsPresenterFactory(servicesProvider, offersProvider, linesProvider);
  }
}
