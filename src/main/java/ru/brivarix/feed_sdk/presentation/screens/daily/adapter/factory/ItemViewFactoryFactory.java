/*
 * Dagger factory that builds a new ItemViewFactory on every get() call from four injected
 * providers. The static create method is the same as calling the constructor.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.factory;

import android.support.v7.widget.RecyclerView;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.presentation.model.ItemCreator;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OfferClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;

public final class ItemViewFactoryFactory implements Factory<ItemViewFactory> {
  private final Provider<RecyclerView.RecycledViewPool> viewPoolProvider;
  private final Provider<ItemCreator<BaseItem>> fallbackFactoryProvider;
  private final Provider<OfferClickListener> offerAdapterProvider;
  private final Provider<RecyclerView.OnScrollListener> scrollListenerProvider;

  public ItemViewFactoryFactory(
      Provider<RecyclerView.RecycledViewPool> viewPoolProvider,
      Provider<ItemCreator<BaseItem>> fallbackFactoryProvider,
      Provider<OfferClickListener> offerAdapterProvider,
      Provider<RecyclerView.OnScrollListener> scrollListenerProvider) {
    // These asserts run only when JVM assertions are enabled. Otherwise a null provider is stored,
    // and the failure shows up later as a NullPointerException in get().
    assert viewPoolProvider != null;
    this.viewPoolProvider = viewPoolProvider;
    assert fallbackFactoryProvider != null;
    this.fallbackFactoryProvider = fallbackFactoryProvider;
    assert offerAdapterProvider != null;
    this.offerAdapterProvider = offerAdapterProvider;
    assert scrollListenerProvider != null;
    this.scrollListenerProvider = scrollListenerProvider;
  }

  @Override
  public ItemViewFactory get() {
    // Each call asks all four providers again. Whether instances share one pool, fallback or
    // listener therefore depends on how those providers are scoped.
    return new ItemViewFactory(
        viewPoolProvider.get(),
        fallbackFactoryProvider.get(),
        offerAdapterProvider.get(),
        scrollListenerProvider.get());
  }

  public static Factory<ItemViewFactory> create(
      Provider<RecyclerView.RecycledViewPool> viewPoolProvider,
      Provider<ItemCreator<BaseItem>> fallbackFactoryProvider,
      Provider<OfferClickListener> offerAdapterProvider,
      Provider<RecyclerView.OnScrollListener> scrollListenerProvider) {
    return new ItemViewFactoryFactory(
        viewPoolProvider, fallbackFactoryProvider, offerAdapterProvider, scrollListenerProvider);
  }
}
