/*
 * Hands out the UsageDetailsRepository made by UsageModule.provideUsageDetailsStore; since the
 * module builds a new one per call, each get() here returns a distinct empty repository.
 */
package com.jaldatro.veon.sdk.selfcare.usage.di;

import com.solvarel.selfcare.usage.details.UsageDetailsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UsageDetailsStoreFactory implements Factory<UsageDetailsRepository> {
  private final UsageModule module;

  public UsageDetailsStoreFactory(UsageModule module) {
    // Active only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public UsageDetailsRepository get() {
    return Preconditions.checkNotNull(
        module.provideUsageDetailsStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UsageDetailsRepository> create(UsageModule module) {
    return new UsageDetailsStoreFactory(module);
  }
}
