/*
 * Supplies a DiscoveryLayout with its presenter, preference store, verification storage, country
 * detection service and identity repository. Five providers are captured at construction, and
 * injectMembers delegates to injectLayout. injectLayout calls each provider's get() once per
 * injection and writes the result straight into the layout's fields. Whether a call returns a
 * shared object or a new one depends on how each provider is bound, not on this class.
 */
package com.jaldatro.veon.sdk.onboarding.discovery;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.onboarding.discovery.util.CountryDetectionService;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationStorage;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscoveryLayout_MembersInjector implements MembersInjector<DiscoveryLayout> {
  private final Provider<DiscoveryPresenter> presenterProvider;

  private final Provider<PreferenceStore> analyticsProvider;

  private final Provider<VerificationStorage> discoveryStateRepositoryProvider;

  private final Provider<CountryDetectionService> countryDetectionServiceProvider;

  private final Provider<IdentityRepository> identityRepositoryProvider;

  public DiscoveryLayout_MembersInjector(
      Provider<DiscoveryPresenter> presenterProvider,
      Provider<PreferenceStore> analyticsProvider,
      Provider<VerificationStorage> discoveryStateRepositoryProvider,
      Provider<CountryDetectionService> countryDetectionServiceProvider,
      Provider<IdentityRepository> identityRepositoryProvider) {
    // Asserts guard against null providers only when assertions are enabled at runtime. With them
    // off, the null is stored and surfaces as a NullPointerException during injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert discoveryStateRepositoryProvider != null;
    this.discoveryStateRepositoryProvider = discoveryStateRepositoryProvider;
    assert countryDetectionServiceProvider != null;
    this.countryDetectionServiceProvider = countryDetectionServiceProvider;
    assert identityRepositoryProvider != null;
    this.identityRepositoryProvider = identityRepositoryProvider;
  }

  @Override
  public void injectMembers(DiscoveryLayout instance) {
    injectLayout(instance);
  }

  public static MembersInjector<DiscoveryLayout> create(
      Provider<DiscoveryPresenter> presenterProvider,
      Provider<PreferenceStore> analyticsProvider,
      Provider<VerificationStorage> discoveryStateRepositoryProvider,
      Provider<CountryDetectionService> countryDetectionServiceProvider,
      Provider<IdentityRepository> identityRepositoryProvider) {
    return new DiscoveryLayout_MembersInjector(
        presenterProvider,
        analyticsProvider,
        discoveryStateRepositoryProvider,
        countryDetectionServiceProvider,
        identityRepositoryProvider);
  }

  /**
   * A null layout throws before any provider runs. Fields are assigned in the order written, so if
   * one provider throws, the fields before it are already set and the rest keep their old values.
   */
  public void injectLayout(DiscoveryLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.preferenceStore = analyticsProvider.get();
    instance.verificationStorage = discoveryStateRepositoryProvider.get();
    instance.countryDetectionService = countryDetectionServiceProvider.get();
    instance.identityRepository = identityRepositoryProvider.get();
  }
}
