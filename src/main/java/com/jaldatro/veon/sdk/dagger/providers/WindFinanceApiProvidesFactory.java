/*
 * Supplies the WindFinanceApi by passing a MsisdnInterceptor and the EnvironmentConfig to
 * AppModule.provideWindFinanceApi. The module and both providers are held from construction and
 * read again on each get call.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.veon.sdk.dagger.environment.EnvironmentConfig;
import com.jaldatro.veon.sdk.finance.psp.italy.network.WindFinanceApi;
import com.jaldatro.veon.sdk.retrofit.interceptors.MsisdnInterceptor;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WindFinanceApiProvidesFactory implements Factory<WindFinanceApi> {
  private final AppModule module;
  /**
   * Despite its name, this provider yields the MsisdnInterceptor handed to the module.
   */
  private final Provider<MsisdnInterceptor> retrofitConfigProvider;
  private final Provider<EnvironmentConfig> environmentProvider;

  public WindFinanceApiProvidesFactory(
      AppModule module,
      Provider<MsisdnInterceptor> retrofitConfigProvider,
      Provider<EnvironmentConfig> environmentProvider) {

    // These null checks apply only when assertions are enabled at runtime.
    assert module != null;
    this.module = module;
    assert retrofitConfigProvider != null;
    this.retrofitConfigProvider = retrofitConfigProvider;
    assert environmentProvider != null;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public WindFinanceApi get() {
    return provideWindFinanceApi();
  }

  /**
   * The interceptor is resolved before the environment, then the module builds the API. A null API
   * throws NullPointerException, so injection sites never receive null.
   */
  public WindFinanceApi provideWindFinanceApi() {
    return Preconditions.checkNotNull(
        module.provideWindFinanceApi(retrofitConfigProvider.get(), environmentProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WindFinanceApi> create(
      AppModule module,
      Provider<MsisdnInterceptor> retrofitConfigProvider,
      Provider<EnvironmentConfig> environmentProvider) {
    return new WindFinanceApiProvidesFactory(module, retrofitConfigProvider, environmentProvider);
  }
}
