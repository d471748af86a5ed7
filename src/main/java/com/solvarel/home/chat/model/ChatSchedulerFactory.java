/*
 * Dagger factory that builds a new AppearanceStatus from a Context and a Scheduler on each get()
 * call. Both providers are resolved at that moment, not when the factory is created.
 */
package com.solvarel.home.chat.model;

import android.content.Context;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ChatSchedulerFactory implements Factory<AppearanceStatus> {
  private final Provider<Context> contextProvider;

  private final Provider<Scheduler> schedulerProvider;

  public ChatSchedulerFactory(Provider<Context> contextProvider, Provider<Scheduler> schedulerProvider) {
    // Asserts run only with assertions enabled; otherwise a null provider fails at get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AppearanceStatus get() {
    return new AppearanceStatus(contextProvider.get(), schedulerProvider.get());
  }

  public static Factory<AppearanceStatus> create(
      Provider<Context> contextProvider, Provider<Scheduler> schedulerProvider) {
    return new ChatSchedulerFactory(contextProvider, schedulerProvider);
  }
}
