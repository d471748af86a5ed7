/*
 * Builds a new ChannelsAdapter on every get. It feeds the adapter the item creator from the
 * provider, then runs the members injector on the result. The static create method is how the
 * screen component obtains this factory.
 */
package ru.brivarix.feed_sdk.presentation.screens.channels.adapter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.presentation.model.ItemCreator;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.AdapterItem;

public final class ChannelsAdapterFactory implements Factory<ChannelsAdapter> {
  private final MembersInjector<ChannelsAdapter> membersInjector;

  private final Provider<ItemCreator<AdapterItem>> presenterProvider;

  public ChannelsAdapterFactory(
      MembersInjector<ChannelsAdapter> membersInjector,
      Provider<ItemCreator<AdapterItem>> presenterProvider) {
    // These checks run only when JVM assertions are enabled; otherwise a null presenterProvider
    // only fails later, inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ChannelsAdapter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new ChannelsAdapter(presenterProvider.get()));
  }

  public static Factory<ChannelsAdapter> create(
      MembersInjector<ChannelsAdapter> membersInjector,
      Provider<ItemCreator<AdapterItem>> presenterProvider) {
    return new ChannelsAdapterFactory(membersInjector, presenterProvider);
  }
}
