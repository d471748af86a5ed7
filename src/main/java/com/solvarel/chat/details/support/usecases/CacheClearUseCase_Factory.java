/*
 * Creates a CacheClearUseCase on each get() call from an Android Context and an RxJava Scheduler,
 * both read from their providers at that moment rather than when the factory is built.
 */
package com.solvarel.chat.details.support.usecases;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CacheClearUseCase_Factory implements Factory<CacheClearUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<io.reactivex.Scheduler> schedulerProvider;

  public CacheClearUseCase_Factory(
      Provider<Context> contextProvider, Provider<io.reactivex.Scheduler> schedulerProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public CacheClearUseCase get() {
    // Nothing is cached between calls, so two get() calls build two use cases, each with its own
    // provider lookups.
    return new CacheClearUseCase(contextProvider.get(), schedulerProvider.get());
  }

  public static Factory<CacheClearUseCase> create(
      Provider<Context> contextProvider, Provider<io.reactivex.Scheduler> schedulerProvider) {
    return new CacheClearUseCase_Factory(contextProvider, schedulerProvider);
  }
}
