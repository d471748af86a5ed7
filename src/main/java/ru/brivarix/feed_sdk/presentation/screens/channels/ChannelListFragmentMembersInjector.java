package ru.brivarix.feed_sdk.presentation.screens.channels;

import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.ChannelsAdapter;

/**
 * Writes the fragment's package-private presenter, itemDecoration and adapter fields directly, so
 * those fields cannot be private.
 */
public final class ChannelListFragmentMembersInjector implements MembersInjector<ChannelListFragment> {
  private final Provider<ChannelListContract.Presenter> presenterProvider;

  private final Provider<RecyclerView.OnScrollListener> itemDecorationProvider;

  private final Provider<ChannelsAdapter> adapterProvider;

  public ChannelListFragmentMembersInjector(
      Provider<ChannelListContract.Presenter> presenterProvider,
      Provider<RecyclerView.OnScrollListener> itemDecorationProvider,
      Provider<ChannelsAdapter> adapterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert itemDecorationProvider != null;
    this.itemDecorationProvider = itemDecorationProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<ChannelListFragment> create(
      Provider<ChannelListContract.Presenter> presenterProvider,
      Provider<RecyclerView.OnScrollListener> itemDecorationProvider,
      Provider<ChannelsAdapter> adapterProvider) {
    return new ChannelListFragmentMembersInjector(presenterProvider, itemDecorationProvider, adapterProvider);
  }

  @Override
  public void injectMembers(ChannelListFragment instance) {
    // A null fragment is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes a value from each provider. Whether that value is shared depends on the
    // provider.
    instance.presenter = presenterProvider.get();
    instance.itemDecoration = itemDecorationProvider.get();
    instance.adapter = adapterProvider.get();
  }
}
