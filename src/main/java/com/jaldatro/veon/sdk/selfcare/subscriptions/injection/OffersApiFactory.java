/*
 * Supplies OffersApi on demand: get() takes a Retrofit from its provider and hands it to
 * ApiModule.provideOffersApi. Nothing is kept between calls, so each get() repeats both steps.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.injection;

import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.OffersApi;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class OffersApiFactory implements Factory<OffersApi> {
  private final ApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public OffersApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    // These asserts check only when the JVM runs with assertions enabled; otherwise a null
    // argument is stored and fails later, inside get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OffersApi get() {
    // The Retrofit provider is asked on every call, so which instance is used depends on that
    // provider's scoping.
    return Preconditions.checkNotNull(module.provideOffersApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OffersApi> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new OffersApiFactory(module, retrofitProvider);
  }
}
