/*
 * Produces a PlaybackControlsAdapter from the PlaybackQueue supplied by its provider, via
 * PlayerModule.provideMediaSession. Each get() builds a fresh adapter over whatever queue the
 * provider returns.
 */
package ru.brivarix.feed_sdk.player.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.brivarix.feed_sdk.player.playback.PlaybackQueue;
import ru.brivarix.feed_sdk.player.service.PlaybackControlsAdapter;

public final class ProvideMediaSessionFactory implements Factory<PlaybackControlsAdapter> {
  private final PlayerModule module;

  private final Provider<PlaybackQueue> playbackProvider;

  public ProvideMediaSessionFactory(
      PlayerModule module, Provider<PlaybackQueue> playbackProvider) {
    assert module != null;
    this.module = module;
    assert playbackProvider != null;
    this.playbackProvider = playbackProvider;
  }

  @Override
  public PlaybackControlsAdapter get() {
    // Throws NullPointerException if the module returns null, so the controls factory downstream
    // never receives a null adapter.
    return Preconditions.checkNotNull(
        module.provideMediaSession(playbackProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlaybackControlsAdapter> create(
      PlayerModule module, Provider<PlaybackQueue> playbackProvider) {
    return new ProvideMediaSessionFactory(module, playbackProvider);
  }
}
