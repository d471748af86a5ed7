/*
 * Adapts LayoutManagers.createLayoutManager to Dagger's Factory interface. It resolves the Context
 * from the given provider on every call.
 */
package ru.brivarix.feed_sdk.presentation.screens.channel_item.di;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LinearLayoutManagerFactory implements Factory<LinearLayoutManager> {
  private final Provider<Context> contextProvider;

  @Override
  public LinearLayoutManager get() {
    // Each get builds a new manager. Reuse comes only from the DoubleCheck wrapper that
    // DaggerChannelItemComponent puts around this factory.
    return provideLinearLayoutManager();
  }

  public LinearLayoutManagerFactory(Provider<Context> contextProvider) {
    // The assert only checks the provider when Java assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public LinearLayoutManager provideLinearLayoutManager() {
    // The Context is fetched at this point, not at construction. The null check guards the
    // non-null contract of the factory.
    return Preconditions.checkNotNull(LayoutManagers.createLayoutManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LinearLayoutManager> create(Provider<Context> contextProvider) {
    return new LinearLayoutManagerFactory(contextProvider);
  }
}
