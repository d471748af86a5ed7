/*
 * Supplies a UsageDetailsApi by passing the Retrofit instance from its provider to
 * UsageApiModule.provideUsageDetailsApi on every get() call.
 */
package com.jaldatro.veon.sdk.selfcare.usage.di;

import com.solvarel.selfcare.usage.details.UsageDetailsApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class UsageDetailsApiFactory implements Factory<UsageDetailsApi> {
  private final UsageApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public UsageDetailsApiFactory(UsageApiModule module, Provider<Retrofit> retrofitProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument is kept and
    // fails later inside get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UsageDetailsApi get() {
    // A null return from the module becomes a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideUsageDetailsApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UsageDetailsApi> create(UsageApiModule module, Provider<Retrofit> retrofitProvider) {
    return new UsageDetailsApiFactory(module, retrofitProvider);
  }
}
