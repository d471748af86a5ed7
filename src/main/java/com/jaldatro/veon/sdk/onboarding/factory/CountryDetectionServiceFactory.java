/*
 * Supplies a CountryDetectionService built by OnboardingModule.createCountryDetectionService from
 * the CountryRepository its provider returns, with a new service on each get().
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.localisation.countries.CountryRepository;
import com.jaldatro.veon.sdk.onboarding.discovery.util.CountryDetectionService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CountryDetectionServiceFactory implements Factory<CountryDetectionService> {
  /**
   * Typed as the concrete CountryRepository rather than CountryCatalog, so a
   * Provider<CountryCatalog> such as CountryRepositoryFactory's cannot be passed here.
   */
  private final Provider<CountryRepository> countryRepositoryProvider;

  public CountryDetectionServiceFactory(Provider<CountryRepository> countryRepositoryProvider) {
    assert countryRepositoryProvider != null;
    this.countryRepositoryProvider = countryRepositoryProvider;
  }

  @Override
  public CountryDetectionService get() {
    // A null result throws a NullPointerException with this message.
    return Preconditions.checkNotNull(OnboardingModule.createCountryDetectionService(
            countryRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CountryDetectionService> create(
          Provider<CountryRepository> countryRepositoryProvider) {
    return new CountryDetectionServiceFactory(countryRepositoryProvider);
  }
}
