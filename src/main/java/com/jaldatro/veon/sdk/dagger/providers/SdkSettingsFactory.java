/*
 * Dagger factory with no provider dependencies that returns the OpcoConfigFactory given by
 * AppModule.provideStateHolder(), calling the module anew on each get() and passing the result
 * through Preconditions.checkNotNull with the non-@Nullable @Provides message.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

public final class SdkSettingsFactory implements Factory<OpcoConfigFactory> {
  private final AppModule module;

  public SdkSettingsFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public OpcoConfigFactory get() {  
    return provideSdkSettings();
  }

  public OpcoConfigFactory provideSdkSettings() {  
    return Preconditions.checkNotNull(
            module.provideStateHolder(), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<OpcoConfigFactory> create(AppModule module) {  
    return new SdkSettingsFactory(module);
  }
}
