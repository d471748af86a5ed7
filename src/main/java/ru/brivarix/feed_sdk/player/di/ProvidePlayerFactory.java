/*
 * Creates the Playback by passing the PlaybackCallback from its provider to
 * PlayerModule.providePlayer, which builds a LocalPlayback. The listener is obtained before the
 * player exists, so the player receives its callback at construction.
 */
package ru.brivarix.feed_sdk.player.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.brivarix.feed_sdk.player.playback.Playback;
import ru.brivarix.feed_sdk.player.playback.Playback.PlaybackCallback;

public final class ProvidePlayerFactory implements Factory<Playback> {
  private final PlayerModule module;

  private final Provider<PlaybackCallback> playerListenerProvider;

  public ProvidePlayerFactory(
      PlayerModule module, Provider<PlaybackCallback> playerListenerProvider) {
    assert module != null;
    this.module = module;
    assert playerListenerProvider != null;
    this.playerListenerProvider = playerListenerProvider;
  }

  @Override
  public Playback get() {
    // A null from the module is turned into a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.providePlayer(playerListenerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Playback> create(
      PlayerModule module, Provider<PlaybackCallback> playerListenerProvider) {
    return new ProvidePlayerFactory(module, playerListenerProvider);
  }
}
