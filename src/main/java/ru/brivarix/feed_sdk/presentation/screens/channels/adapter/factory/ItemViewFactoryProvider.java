/*
 * Shared stateless provider: create always returns the same instance, each get builds a fresh
 * ItemViewFactory, and the screen component caches one per component.
 */
package ru.brivarix.feed_sdk.presentation.screens.channels.adapter.factory;

import dagger.internal.Factory;

public final class ItemViewFactoryProvider implements Factory<ItemViewFactory> {
  private static final ItemViewFactoryProvider INSTANCE = new ItemViewFactoryProvider();

  @Override
  public ItemViewFactory get() {
    return newInstance();
  }

  public ItemViewFactory newInstance() {
    return new ItemViewFactory();
  }

  public static Factory<ItemViewFactory> create() {
    return INSTANCE;
  }
}
