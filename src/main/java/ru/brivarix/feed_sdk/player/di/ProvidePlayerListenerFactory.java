/*
 * Builds the PlaybackCallback, which PlayerModule makes a ServicePlaybackListener, from the
 * MediaNotificationManager supplied by its provider. It sits near the start of the chain: the
 * player factory depends on it, and it depends only on the notification manager.
 */
package ru.brivarix.feed_sdk.player.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.brivarix.feed_sdk.player.playback.Playback.PlaybackCallback;
import ru.brivarix.feed_sdk.player.service.MediaNotificationManager;

public final class ProvidePlayerListenerFactory implements Factory<PlaybackCallback> {
  private final PlayerModule module;

  private final Provider<MediaNotificationManager> serviceStateProvider;

  public ProvidePlayerListenerFactory(
      PlayerModule module, Provider<MediaNotificationManager> serviceStateProvider) {
    assert module != null;
    this.module = module;
    assert serviceStateProvider != null;
    this.serviceStateProvider = serviceStateProvider;
  }

  @Override
  public PlaybackCallback get() {
    // Each call fetches the manager, then asks the module for a new listener, rejecting a null
    // result.
    return Preconditions.checkNotNull(
        module.providePlayerListener(serviceStateProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlaybackCallback> create(
      PlayerModule module, Provider<MediaNotificationManager> serviceStateProvider) {
    return new ProvidePlayerListenerFactory(module, serviceStateProvider);
  }
}
