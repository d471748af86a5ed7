/*
 * Supplies a ConsentsStore for injection by calling ConsentsModule.provideConsentsConfig on each
 * get, which builds a new store every time; a null result raises a NullPointerException.
 */
package com.solvarel.settings.consents;

import com.jaldatro.veon.sdk.onboarding.consents.ConsentsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConsentsConfigFactory implements Factory<ConsentsStore> {
  private final ConsentsModule module;

  public ConsentsConfigFactory(ConsentsModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ConsentsStore get() {  
    return Preconditions.checkNotNull(
        module.provideConsentsConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConsentsStore> create(ConsentsModule module) {  
    return new ConsentsConfigFactory(module);
  }
}
