package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsCache;

import javax.inject.Provider;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;
import rx.Scheduler;

/**
 * Binds SubscriptionsCache from the Scheduler provider alone. Each get() calls provideSubscriptions
 * again, so this factory by itself does not make the cache shared.
 */
public final class SubscriptionsManagerFactory implements Factory<SubscriptionsCache> {
  private final AppModule module;

  private final Provider<Scheduler> schedulerProvider;

  public SubscriptionsManagerFactory(AppModule module, Provider<Scheduler> schedulerProvider) {  
    assert module != null;
    this.module = module;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SubscriptionsCache get() {  
    return provideSubscriptionsManager();
  }

  /**
   * The Scheduler provider is queried on every call.
   */
  public SubscriptionsCache provideSubscriptionsManager() {  
    return Preconditions.checkNotNull(
            module.provideSubscriptions(schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<SubscriptionsCache> create(AppModule module, Provider<Scheduler> schedulerProvider) {  
    return new SubscriptionsManagerFactory(module, schedulerProvider);
  }
}
