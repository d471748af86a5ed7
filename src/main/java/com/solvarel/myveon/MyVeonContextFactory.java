/*
 * Supplies a new MyVeonAnalyticsHolder on each get(), built from whatever Context the injected
 * provider returns at that moment; create is a static shortcut to the constructor.
 */
package com.solvarel.myveon;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyVeonContextFactory implements Factory<MyVeonAnalyticsHolder> {
  private final Provider<Context> contextProvider;

  @SuppressWarnings("unchecked")
  public MyVeonContextFactory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Nothing is cached, so two get() calls give two separate holders.
   */
  @Override
  public MyVeonAnalyticsHolder get() {
    return new MyVeonAnalyticsHolder(contextProvider.get());
  }

  public static Factory<MyVeonAnalyticsHolder> create(Provider<Context> contextProvider){
    return new MyVeonContextFactory(contextProvider);
  }

}
