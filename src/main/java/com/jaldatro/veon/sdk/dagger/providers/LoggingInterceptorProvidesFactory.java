/*
 * Supplies the HttpLoggingInterceptor that OkHttpModule.provideLoggingInterceptor builds at level
 * BASIC. It feeds that method the Logger from loggerProvider, so output reaches Logger.debug when
 * that provider is LoggerProvidesFactory.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorProvidesFactory implements Factory<HttpLoggingInterceptor> {
  private final OkHttpModule module;
  private final Provider<HttpLoggingInterceptor.Logger> loggerProvider;

  public LoggingInterceptorProvidesFactory(
      OkHttpModule module, Provider<HttpLoggingInterceptor.Logger> loggerProvider) {
    assert module != null;
    this.module = module;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideLoggingInterceptor();
  }

  /**
   * A new interceptor is built per call. OkHttpModule and NetworkModule add it as a network
   * interceptor, so it logs every request that goes over the wire, including redirects and
   * retries.
   */
  public HttpLoggingInterceptor provideLoggingInterceptor() {
    return Preconditions.checkNotNull(
        module.provideLoggingInterceptor(loggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpLoggingInterceptor> create(
      OkHttpModule module, Provider<HttpLoggingInterceptor.Logger> loggerProvider) {
    return new LoggingInterceptorProvidesFactory(module, loggerProvider);
  }
}
