/*
 * Factory that yields a DashboardApi on each get() by pulling a Retrofit from its provider and
 * passing it to SelfcareApiModule.providesDashboardApi; create() just wraps the constructor.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SelfcareApiModule_ProvidesDashboardApiFactory implements Factory<DashboardApi> {
  private final SelfcareApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public SelfcareApiModule_ProvidesDashboardApiFactory(SelfcareApiModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DashboardApi get() {
    // The module method here is spelled with a provides prefix; a null result throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesDashboardApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DashboardApi> create(SelfcareApiModule module, Provider<Retrofit> retrofitProvider) {
    return new SelfcareApiModule_ProvidesDashboardApiFactory(module, retrofitProvider);
  }
}
