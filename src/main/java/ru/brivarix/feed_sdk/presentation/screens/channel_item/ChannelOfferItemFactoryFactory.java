/*
 * Dagger provider for ChannelOfferItemFactory: create() hands back one shared provider instance,
 * and each get() builds a new factory, which holds no state of its own.
 */
package ru.brivarix.feed_sdk.presentation.screens.channel_item;

import dagger.internal.Factory;

public final class ChannelOfferItemFactoryFactory implements Factory<ChannelOfferItemFactory> {
  private static final ChannelOfferItemFactoryFactory INSTANCE = new ChannelOfferItemFactoryFactory();

  @Override
  public ChannelOfferItemFactory get() {
    return new ChannelOfferItemFactory();
  }

  public static Factory<ChannelOfferItemFactory> create() {
    return INSTANCE;
  }
}
