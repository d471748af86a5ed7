/*
 * Builds a new ServiceDetailsPresenter on every get(), pulling a fresh ServicesInteractor and
 * LinesRepository from their providers each time; create wraps the two providers into such a
 * factory.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services.details;

import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.veon.sdk.selfcare.subscriptions.services.ServicesInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceDetailsPresenter_Factory implements Factory<ServiceDetailsPresenter> {
  private final Provider<ServicesInteractor> servicesInteractorProvider;

  private final Provider<LinesRepository> linesRepositoryProvider;

  public ServiceDetailsPresenter_Factory(
      Provider<ServicesInteractor> servicesInteractorProvider,
      Provider<LinesRepository> linesRepositoryProvider) {
    // These null checks are Java asserts and run only when assertions are enabled.
    assert servicesInteractorProvider != null;
    this.servicesInteractorProvider = servicesInteractorProvider;
    assert linesRepositoryProvider != null;
    this.linesRepositoryProvider = linesRepositoryProvider;
  }

  @Override
  public ServiceDetailsPresenter get() {
    // No instance is cached here, so two get() calls yield two separate presenters.
    return new ServiceDetailsPresenter(
        servicesInteractorProvider.get(), linesRepositoryProvider.get());
  }

  public static Factory<ServiceDetailsPresenter> create(
      Provider<ServicesInteractor> servicesInteractorProvider,
      Provider<LinesRepository> linesRepositoryProvider) {
    return new ServiceDetailsPresenter_Factory(servicesInteractorProvider, linesRepositoryProvider);
  }
}
