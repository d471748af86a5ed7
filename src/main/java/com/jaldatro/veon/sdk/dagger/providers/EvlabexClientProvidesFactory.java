/*
 * Wraps AppModule.provideEvlabexClient as a Factory. The module and both providers are captured
 * once in the constructor, and each get call pulls the current Context and EnvironmentConfig and
 * delegates to the module.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import android.content.Context;

import com.jaldatro.veon.sdk.dagger.environment.EnvironmentConfig;

import de.evlabex.paymentsdk.EvlabexClient;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a EvlabexClient built by the module from the Android Context and the
 * EnvironmentConfig.
 */
public final class EvlabexClientProvidesFactory implements Factory<EvlabexClient> {
  private final AppModule module;
  private final Provider<Context> contextProvider;
  private final Provider<EnvironmentConfig> environmentProvider;

  public EvlabexClientProvidesFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<EnvironmentConfig> environmentProvider) {

    // The assert checks run only when the JVM has assertions enabled. Otherwise a null argument is
    // stored and surfaces as a NullPointerException at the first get call.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert environmentProvider != null;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public EvlabexClient get() {
    return provideEvlabexClient();
  }

  public EvlabexClient provideEvlabexClient() {
    // Java evaluates arguments left to right, so the Context is resolved before the
    // EnvironmentConfig, matching the module's parameter order. A null client fails here instead
    // of reaching injection sites.
    return Preconditions.checkNotNull(
        module.provideEvlabexClient(contextProvider.get(), environmentProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EvlabexClient> create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<EnvironmentConfig> environmentProvider) {
    return new EvlabexClientProvidesFactory(module, contextProvider, environmentProvider);
  }
}
