/*
 * Dagger factory that builds an AbTestingAnalytics from the Context its provider supplies, asking
 * the provider again on every get() call.
 */
package com.solvarel.firebase.analytics;

import android.content.Context;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<AbTestingAnalytics> {
  private final Provider<Context> contextProvider;

  public ServiceFactory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AbTestingAnalytics get() {
    // The value from AbTestingAnalyticsFactory.create passes through Preconditions.checkNotNull
    // with a message about non-@Nullable @Provides methods before it is returned.
    return Preconditions.checkNotNull(AbTestingAnalyticsFactory.create(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AbTestingAnalytics> create(Provider<Context> contextProvider) {
    return new ServiceFactory(contextProvider);
  }
}
