/*
 * Dagger factory that hands out a new ItemFactory on every get, through one shared stateless
 * singleton returned by create.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.factory;

import dagger.internal.Factory;

public final class ItemFactoryProvider implements Factory {
  private static final ItemFactoryProvider INSTANCE = new ItemFactoryProvider();

  @Override
  public Object get() {
    return newInstance();
  }

  public ItemFactory newInstance() {
    return new ItemFactory();
  }

  public static Factory<ItemFactory> create() {
    return INSTANCE;
  }
}
