package ru.brivarix.feed_sdk.presentation.screens.channel_item.model;

import dagger.internal.Factory;

/**
 * Stateless, so one shared instance is enough. Each get() call still returns a new comparator.
 */
public final class ChannelViewModelFactory implements Factory<ChannelViewModel.ChannelComparator> {
  private static final ChannelViewModelFactory INSTANCE = new ChannelViewModelFactory();

  @Override public ChannelViewModel.ChannelComparator get() {
    return new ChannelViewModel.ChannelComparator();
  }

  public static Factory<ChannelViewModel.ChannelComparator> create() {
    return INSTANCE;
  }
}
