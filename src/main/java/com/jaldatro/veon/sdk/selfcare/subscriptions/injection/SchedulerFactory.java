/*
 * Supplies the Scheduler that SubscriptionsModule.provideScheduler returns, which is RxJava's io()
 * scheduler, after passing it through a not-null check.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.injection;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

import rx.Scheduler;

public final class SchedulerFactory implements Factory<Scheduler> {
  private final SubscriptionsModule module;

  public SchedulerFactory(SubscriptionsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Scheduler get() {
    // Schedulers.io() hands back a shared scheduler, so repeated get() calls use the same thread
    // pool.
    return Preconditions.checkNotNull(module.provideScheduler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Scheduler> create(SubscriptionsModule module) {
    return new SchedulerFactory(module);
  }
}
