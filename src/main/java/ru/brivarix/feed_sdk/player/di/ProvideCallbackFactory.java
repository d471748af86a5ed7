/*
 * Builds a MusicService.ClientCallback by pulling a PlaybackQueue and PlaybackControls from
 * upstream providers and passing them to PlayerModule.provideCallback. It creates a new callback
 * on every get(); PlayerComponent wraps it in DoubleCheck to keep a single one.
 */
package ru.brivarix.feed_sdk.player.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.brivarix.feed_sdk.player.playback.PlaybackQueue;
import ru.brivarix.feed_sdk.player.service.MusicService;
import ru.brivarix.feed_sdk.player.service.PlaybackControls;

public final class ProvideCallbackFactory implements Factory<MusicService.ClientCallback> {
  private final PlayerModule module;

  private final Provider<PlaybackQueue> playbackProvider;

  private final Provider<PlaybackControls> serviceConnectionProvider;

  public ProvideCallbackFactory(
      PlayerModule module,
      Provider<PlaybackQueue> playbackProvider,
      Provider<PlaybackControls> serviceConnectionProvider) {
    // Asserts run only with assertions enabled; otherwise a null argument shows up later, when
    // get() dereferences it.
    assert module != null;
    this.module = module;
    assert playbackProvider != null;
    this.playbackProvider = playbackProvider;
    assert serviceConnectionProvider != null;
    this.serviceConnectionProvider = serviceConnectionProvider;
  }

  @Override
  public MusicService.ClientCallback get() {
    // Arguments are fetched left to right, queue before controls; a null from the module becomes a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideCallback(playbackProvider.get(), serviceConnectionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MusicService.ClientCallback> create(
      PlayerModule module,
      Provider<PlaybackQueue> playbackProvider,
      Provider<PlaybackControls> serviceConnectionProvider) {
    return new ProvideCallbackFactory(module, playbackProvider, serviceConnectionProvider);
  }
}
