/*
 * Builds DiscoveryPresenter instances for Dagger. Six providers are captured once. Each get() asks
 * every provider for a value and passes the values to the presenter constructor, so every call
 * yields a new presenter. The providers decide whether the dependencies are shared.
 */
package com.jaldatro.veon.sdk.onboarding.discovery;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.localisation.countries.CountryCatalog;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class DiscoveryPresenter_Factory implements Factory<DiscoveryPresenter> {
  private final Provider<DiscoveryService> serviceProvider;

  private final Provider<IdentityRepository> identityRepositoryProvider;

  private final Provider<DiscoveryState> discoveryStateRepositoryProvider;

  private final Provider<CountryCatalog> countryRepositoryProvider;

  private final Provider<MsisdnValidator> msisdnValidatorProvider;

  private final Provider<Scheduler> ioSchedulerProvider;

  public DiscoveryPresenter_Factory(
      Provider<DiscoveryService> serviceProvider,
      Provider<IdentityRepository> identityRepositoryProvider,
      Provider<DiscoveryState> discoveryStateRepositoryProvider,
      Provider<CountryCatalog> countryRepositoryProvider,
      Provider<MsisdnValidator> msisdnValidatorProvider,
      Provider<Scheduler> ioSchedulerProvider) {
    // These null checks run only when JVM assertions are enabled; otherwise a null provider is
    // kept and fails with a NullPointerException on the first get().
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert identityRepositoryProvider != null;
    this.identityRepositoryProvider = identityRepositoryProvider;
    assert discoveryStateRepositoryProvider != null;
    this.discoveryStateRepositoryProvider = discoveryStateRepositoryProvider;
    assert countryRepositoryProvider != null;
    this.countryRepositoryProvider = countryRepositoryProvider;
    assert msisdnValidatorProvider != null;
    this.msisdnValidatorProvider = msisdnValidatorProvider;
    assert ioSchedulerProvider != null;
    this.ioSchedulerProvider = ioSchedulerProvider;
  }

  @Override
  public DiscoveryPresenter get() {
    // Providers are called in the constructor's parameter order, and if any get() throws, no
    // presenter is built.
    return new DiscoveryPresenter(
        serviceProvider.get(),
        identityRepositoryProvider.get(),
        discoveryStateRepositoryProvider.get(),
        countryRepositoryProvider.get(),
        msisdnValidatorProvider.get(),
        ioSchedulerProvider.get());
  }

  /**
   * Behaves the same as the constructor but returns the Factory interface type.
   */
  public static Factory<DiscoveryPresenter> create(
      Provider<DiscoveryService> serviceProvider,
      Provider<IdentityRepository> identityRepositoryProvider,
      Provider<DiscoveryState> discoveryStateRepositoryProvider,
      Provider<CountryCatalog> countryRepositoryProvider,
      Provider<MsisdnValidator> msisdnValidatorProvider,
      Provider<Scheduler> ioSchedulerProvider) {
    return new DiscoveryPresenter_Factory(
        serviceProvider,
        identityRepositoryProvider,
        discoveryStateRepositoryProvider,
        countryRepositoryProvider,
        msisdnValidatorProvider,
        ioSchedulerProvider);
  }
}
