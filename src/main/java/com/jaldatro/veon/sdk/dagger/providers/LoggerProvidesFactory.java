/*
 * Supplies the HttpLoggingInterceptor.Logger from OkHttpModule.provideLogger, which forwards each
 * message to Logger.debug. It takes no other dependencies.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggerProvidesFactory implements Factory<HttpLoggingInterceptor.Logger> {
  private final OkHttpModule module;

  public LoggerProvidesFactory(OkHttpModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor.Logger get() {
    return provideLogger();
  }

  /**
   * Each call gets a new anonymous Logger from the module. A null return would throw
   * NullPointerException with the message shown.
   */
  public HttpLoggingInterceptor.Logger provideLogger() {
    return Preconditions.checkNotNull(
        module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpLoggingInterceptor.Logger> create(OkHttpModule module) {
    return new LoggerProvidesFactory(module);
  }
}
