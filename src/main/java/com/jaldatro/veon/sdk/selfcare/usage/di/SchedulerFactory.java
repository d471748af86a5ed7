/*
 * Hands out the Scheduler from UsageModule.provideScheduler, which is RxJava's io scheduler, and
 * fails with NullPointerException if the module returns null.
 */
package com.jaldatro.veon.sdk.selfcare.usage.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import rx.Scheduler;

public final class SchedulerFactory implements Factory<Scheduler> {
  private final UsageModule module;

  public SchedulerFactory(UsageModule module) {
    // Checked only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return Preconditions.checkNotNull(
        module.provideScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Scheduler> create(UsageModule module) {
    return new SchedulerFactory(module);
  }
}
