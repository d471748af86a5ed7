/*
 * Builds a PlaybackQueue around the Playback from its provider through
 * PlayerModule.providePlaybackController. Within PlayerComponent this queue is memoized and then
 * shared by the controls adapter, the client callback and the action receiver.
 */
package ru.brivarix.feed_sdk.player.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.brivarix.feed_sdk.player.playback.Playback;
import ru.brivarix.feed_sdk.player.playback.PlaybackQueue;

public final class ProvidePlaybackControllerFactory implements Factory<PlaybackQueue> {
  private final PlayerModule module;

  private final Provider<Playback> playerProvider;

  public ProvidePlaybackControllerFactory(
      PlayerModule module, Provider<Playback> playerProvider) {
    assert module != null;
    this.module = module;
    assert playerProvider != null;
    this.playerProvider = playerProvider;
  }

  @Override
  public PlaybackQueue get() {
    // On first use, pulling the Playback here is what triggers construction of the listener and
    // the notification manager upstream.
    return Preconditions.checkNotNull(
        module.providePlaybackController(playerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlaybackQueue> create(
      PlayerModule module, Provider<Playback> playerProvider) {
    return new ProvidePlaybackControllerFactory(module, playerProvider);
  }
}
