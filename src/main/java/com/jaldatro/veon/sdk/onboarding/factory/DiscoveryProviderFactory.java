/*
 * Dagger factory for DiscoveryService. Each get call resolves five providers (discovery API,
 * scheduler, endpoint source, identity repository, onboarding state holder) and passes their
 * values in that order to OnboardingModule.createDiscoveryService. It throws NullPointerException
 * if the module returns null. Nothing is cached here, so every get builds through the module
 * again.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.onboarding.OnboardingStateHolder;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryApi;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryService;
import com.jaldatro.veon.sdk.onboarding.endpoint.EndpointSource;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import rx.Scheduler;

public final class DiscoveryProviderFactory implements Factory<DiscoveryService> {
  private final Provider<DiscoveryApi> discoveryApiProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<EndpointSource> storageProvider;

  private final Provider<IdentityRepository> identityProvider;

  private final Provider<OnboardingStateHolder> settingsProvider;

  /**
   * The order here must match the argument order in getDiscoveryService; storageProvider supplies
   * the EndpointSource and settingsProvider the OnboardingStateHolder.
   */
  public DiscoveryProviderFactory(Provider<DiscoveryApi> discoveryApiProvider,
      Provider<Scheduler> schedulerProvider, Provider<EndpointSource> storageProvider,
      Provider<IdentityRepository> identityProvider, Provider<OnboardingStateHolder> settingsProvider) {
    // Assert checks only take effect with assertions enabled; with them off, a null provider is
    // kept and fails at the first get.
    assert discoveryApiProvider != null;
    this.discoveryApiProvider = discoveryApiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert identityProvider != null;
    this.identityProvider = identityProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public DiscoveryService get() {
    return getDiscoveryService();
  }

  public DiscoveryService getDiscoveryService() {
    return Preconditions.checkNotNull(OnboardingModule.createDiscoveryService(discoveryApiProvider.get(), schedulerProvider.get(), storageProvider.get(), identityProvider.get(), settingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point; returns a new factory per call, unlike the stateless factories that reuse
   * one instance.
   */
  public static Factory<DiscoveryService> create(Provider<DiscoveryApi> discoveryApiProvider,
      Provider<Scheduler> schedulerProvider, Provider<EndpointSource> storageProvider,
      Provider<IdentityRepository> identityProvider, Provider<OnboardingStateHolder> settingsProvider) {
    return new DiscoveryProviderFactory(discoveryApiProvider, schedulerProvider, storageProvider, identityProvider, settingsProvider);
  }
}
