/*
 * Supplies the Interceptor from OkHttpModule.provideOnboardingInterceptor, which wraps the
 * injected EndpointSource in a DynamicUrlInterceptor. Each get call reads the provider again and
 * builds a new interceptor.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.veon.sdk.onboarding.endpoint.EndpointSource;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public final class OnboardingInterceptorProvidesFactory implements Factory<Interceptor> {
  private final OkHttpModule module;
  /**
   * Despite its name, this provider yields the EndpointSource that the interceptor is built on.
   */
  private final Provider<EndpointSource> onboardingStorageProvider;

  public OnboardingInterceptorProvidesFactory(
      OkHttpModule module, Provider<EndpointSource> onboardingStorageProvider) {
    assert module != null;
    this.module = module;
    assert onboardingStorageProvider != null;
    this.onboardingStorageProvider = onboardingStorageProvider;
  }

  @Override
  public Interceptor get() {
    return provideOnboardingInterceptor();
  }

  /**
   * A null interceptor from the module throws NullPointerException here with the message below,
   * before it can be added to a client.
   */
  public Interceptor provideOnboardingInterceptor() {
    return Preconditions.checkNotNull(
        module.provideOnboardingInterceptor(onboardingStorageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Interceptor> create(
      OkHttpModule module, Provider<EndpointSource> onboardingStorageProvider) {
    return new OnboardingInterceptorProvidesFactory(module, onboardingStorageProvider);
  }
}
