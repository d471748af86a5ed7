/*
 * Supplies the Interceptor from OkHttpModule.provideSdkHeaderInterceptor, which builds an
 * InstallationIdInterceptor from the injected PreferenceStore. The module and provider are fixed
 * at construction.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public final class SdkHeaderInterceptorProvidesFactory implements Factory<Interceptor> {
  private final OkHttpModule module;
  /**
   * Yields the PreferenceStore that the interceptor is built from.
   */
  private final Provider<PreferenceStore> sdkConfigProvider;

  public SdkHeaderInterceptorProvidesFactory(
      OkHttpModule module, Provider<PreferenceStore> sdkConfigProvider) {
    assert module != null;
    this.module = module;
    assert sdkConfigProvider != null;
    this.sdkConfigProvider = sdkConfigProvider;
  }

  @Override
  public Interceptor get() {
    return provideSdkHeaderInterceptor();
  }

  /**
   * Each call resolves the PreferenceStore and returns a new interceptor. A null from the module
   * throws NullPointerException.
   */
  public Interceptor provideSdkHeaderInterceptor() {
    return Preconditions.checkNotNull(
        module.provideSdkHeaderInterceptor(sdkConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Interceptor> create(
      OkHttpModule module, Provider<PreferenceStore> sdkConfigProvider) {
    return new SdkHeaderInterceptorProvidesFactory(module, sdkConfigProvider);
  }
}
