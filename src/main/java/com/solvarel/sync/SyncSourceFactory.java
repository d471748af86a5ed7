/*
 * Dagger factory that creates a new ConnectivityObserver on each get() call. It hands the observer
 * the RxJava Scheduler its provider returns then, and create() wraps a provider in a new factory.
 */
package com.solvarel.sync;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class SyncSourceFactory implements Factory<ConnectivityObserver> {
  private final Provider<Scheduler> schedulerProvider;

  public SyncSourceFactory(Provider<Scheduler> schedulerProvider) {
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ConnectivityObserver get() {
    return new ConnectivityObserver(schedulerProvider.get());
  }

  public static Factory<ConnectivityObserver> create(Provider<Scheduler> schedulerProvider) {
    return new SyncSourceFactory(schedulerProvider);
  }
}
