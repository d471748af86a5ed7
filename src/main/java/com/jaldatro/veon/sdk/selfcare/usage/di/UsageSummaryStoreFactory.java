/*
 * Hands out the UsageSummaryRepository made by UsageModule.provideUsageSummaryStore; because the
 * module builds a new one per call, each get() returns a distinct empty repository.
 */
package com.jaldatro.veon.sdk.selfcare.usage.di;

import com.solvarel.selfcare.usage.summary.UsageSummaryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UsageSummaryStoreFactory implements Factory<UsageSummaryRepository> {
  private final UsageModule module;

  public UsageSummaryStoreFactory(UsageModule module) {
    // Active only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public UsageSummaryRepository get() {
    return Preconditions.checkNotNull(
        module.provideUsageSummaryStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UsageSummaryRepository> create(UsageModule module) {
    return new UsageSummaryStoreFactory(module);
  }
}
