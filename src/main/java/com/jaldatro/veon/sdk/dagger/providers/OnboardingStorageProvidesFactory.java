/*
 * Supplies an EndpointSource by passing the injected KeyValueStore to AppModule.provideOnboarding.
 * OnboardingInterceptorProvidesFactory takes the same type when it builds its interceptor.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.common.store.KeyValueStore;
import com.jaldatro.veon.sdk.onboarding.endpoint.EndpointSource;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OnboardingStorageProvidesFactory implements Factory<EndpointSource> {
  private final AppModule module;
  private final Provider<KeyValueStore> storeProvider;

  public OnboardingStorageProvidesFactory(AppModule module, Provider<KeyValueStore> storeProvider) {
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public EndpointSource get() {
    return provideOnboardingStorage();
  }

  /**
   * The KeyValueStore is resolved on every call, so the EndpointSource is rebuilt each time unless
   * the binding is scoped. A null result throws NullPointerException.
   */
  public EndpointSource provideOnboardingStorage() {
    return Preconditions.checkNotNull(
        module.provideOnboarding(storeProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EndpointSource> create(
      AppModule module, Provider<KeyValueStore> storeProvider) {
    return new OnboardingStorageProvidesFactory(module, storeProvider);
  }
}
