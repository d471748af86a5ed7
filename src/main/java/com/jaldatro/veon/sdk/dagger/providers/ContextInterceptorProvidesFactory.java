/*
 * Supplies an OkHttp Interceptor by passing the injected Android Context to
 * OkHttpModule.provideDeviceInterceptor. That module method builds a UserAgentInterceptor, not the
 * LanguageInterceptor from provideContextInterceptor.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public final class ContextInterceptorProvidesFactory implements Factory<Interceptor> {
  private final OkHttpModule module;
  private final Provider<Context> contextProvider;

  public ContextInterceptorProvidesFactory(
      OkHttpModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Interceptor get() {
    return provideContextInterceptor();
  }

  /**
   * Each call reads the Context provider again and builds a new interceptor.
   * Preconditions.checkNotNull throws NullPointerException with the message below if the module
   * returns null.
   */
  public Interceptor provideContextInterceptor() {
    return Preconditions.checkNotNull(
        module.provideDeviceInterceptor(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Interceptor> create(
      OkHttpModule module, Provider<Context> contextProvider) {
    return new ContextInterceptorProvidesFactory(module, contextProvider);
  }
}
