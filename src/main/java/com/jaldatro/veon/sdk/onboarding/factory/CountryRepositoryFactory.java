/*
 * Supplies a CountryCatalog from an Android Context and a BuildProvider.
 * OnboardingModule.createCountryCatalog builds a new CountryRepository each time and returns it
 * under the CountryCatalog type.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import android.content.Context;

import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.localisation.countries.CountryCatalog;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CountryRepositoryFactory implements Factory<CountryCatalog> {

  private final Provider<Context> contextProvider;
  /**
   * Supplies the BuildProvider that is passed as the second argument.
   */
  private final Provider<BuildProvider> buildProvider;

  public CountryRepositoryFactory(Provider<Context> contextProvider, Provider<BuildProvider> buildProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert buildProvider != null;
    this.buildProvider = buildProvider;
  }

  @Override
  public CountryCatalog get() {
    // Both providers are read on every call. If the module returns null, checkNotNull throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(OnboardingModule.createCountryCatalog(contextProvider.get(), buildProvider.get()),
                           "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CountryCatalog> create(Provider<Context> contextProvider, Provider<BuildProvider>
          buildProvider) {
    return new CountryRepositoryFactory(contextProvider, buildProvider);
  }
}
