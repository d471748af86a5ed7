/*
 * Fills the three dependency fields of a CountryCodeSheet from Dagger providers. One provider per
 * field is captured at construction or through the static create, and each injectMembers call
 * forwards to injectSheet. injectSheet pulls a value from every provider and assigns it directly
 * onto the instance, so those fields cannot be private.
 */
package com.jaldatro.veon.sdk.onboarding.discovery;

import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.localisation.countries.CountryCatalog;
import com.jaldatro.veon.sdk.onboarding.discovery.util.CountryDetectionService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CountryCodeSheet_MembersInjector implements MembersInjector<CountryCodeSheet> {
  private final Provider<CountryCatalog> countryRepositoryProvider;

  private final Provider<BuildProvider> buildProviderProvider;

  private final Provider<CountryDetectionService> countryDetectionServiceProvider;

  public CountryCodeSheet_MembersInjector(
      Provider<CountryCatalog> countryRepositoryProvider,
      Provider<BuildProvider> buildProviderProvider,
      Provider<CountryDetectionService> countryDetectionServiceProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails later at get().
    assert countryRepositoryProvider != null;
    this.countryRepositoryProvider = countryRepositoryProvider;
    assert buildProviderProvider != null;
    this.buildProviderProvider = buildProviderProvider;
    assert countryDetectionServiceProvider != null;
    this.countryDetectionServiceProvider = countryDetectionServiceProvider;
  }

  @Override
  public void injectMembers(CountryCodeSheet instance) {
    injectSheet(instance);
  }

  public static MembersInjector<CountryCodeSheet> create(
      Provider<CountryCatalog> countryRepositoryProvider,
      Provider<BuildProvider> buildProviderProvider,
      Provider<CountryDetectionService> countryDetectionServiceProvider) {
    return new CountryCodeSheet_MembersInjector(
        countryRepositoryProvider, buildProviderProvider, countryDetectionServiceProvider);
  }

  /**
   * A null sheet is rejected before any provider is touched, so a failed call invokes no provider.
   */
  public void injectSheet(CountryCodeSheet instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.countryRepository = countryRepositoryProvider.get();
    instance.buildProvider = buildProviderProvider.get();
    instance.countryDetectionService = countryDetectionServiceProvider.get();
  }
}
