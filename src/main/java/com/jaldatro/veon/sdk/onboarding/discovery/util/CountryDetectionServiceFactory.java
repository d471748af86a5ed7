/*
 * Dagger factory that builds a new CountryDetectionService on each get call, asking the provider
 * for the CountryRepository at that moment. Each new instance starts with an empty
 * detected-country cache.
 */
package com.jaldatro.veon.sdk.onboarding.discovery.util;

import com.jaldatro.veon.sdk.localisation.countries.CountryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CountryDetectionServiceFactory implements Factory<CountryDetectionService> {
  private final Provider<CountryRepository> countryRepositoryProvider;

  public CountryDetectionServiceFactory(Provider<CountryRepository> countryRepositoryProvider) {
    // The JVM disables assertions by default, so this null check normally does not run.
    assert countryRepositoryProvider != null;
    this.countryRepositoryProvider = countryRepositoryProvider;
  }

  @Override
  public CountryDetectionService get() {
    return new CountryDetectionService(countryRepositoryProvider.get());
  }

  public static Factory<CountryDetectionService> create(Provider<CountryRepository> countryRepositoryProvider) {
    return new CountryDetectionServiceFactory(countryRepositoryProvider);
  }
}
