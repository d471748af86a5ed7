/*
 * Supplies the Rx scheduler for injection by calling ConsentsModule.provideScheduler on each get,
 * which returns the io scheduler; a null result raises a NullPointerException.
 */
package com.solvarel.settings.consents;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.Scheduler;

public final class SchedulerFactory implements Factory<Scheduler> {
  private final ConsentsModule module;

  public SchedulerFactory(ConsentsModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Scheduler get() {  
    return Preconditions.checkNotNull(
        module.provideScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Scheduler> create(ConsentsModule module) {  
    return new SchedulerFactory(module);
  }
}
