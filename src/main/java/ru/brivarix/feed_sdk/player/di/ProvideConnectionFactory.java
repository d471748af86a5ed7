/*
 * Builds a PlayerActionReceiver by taking PlaybackControls and a PlaybackQueue from upstream
 * providers and handing them to PlayerModule.provideConnection. Each get() makes a new receiver;
 * the single shared one comes from the DoubleCheck wrapper in PlayerComponent.
 */
package ru.brivarix.feed_sdk.player.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.brivarix.feed_sdk.player.playback.PlaybackQueue;
import ru.brivarix.feed_sdk.player.service.PlaybackControls;
import ru.brivarix.feed_sdk.player.service.PlayerActionReceiver;

public final class ProvideConnectionFactory implements Factory<PlayerActionReceiver> {
  private final PlayerModule module;

  private final Provider<PlaybackControls> serviceConnectionProvider;

  private final Provider<PlaybackQueue> playbackProvider;

  public ProvideConnectionFactory(
      PlayerModule module,
      Provider<PlaybackControls> serviceConnectionProvider,
      Provider<PlaybackQueue> playbackProvider) {
    assert module != null;
    this.module = module;
    assert serviceConnectionProvider != null;
    this.serviceConnectionProvider = serviceConnectionProvider;
    assert playbackProvider != null;
    this.playbackProvider = playbackProvider;
  }

  @Override
  public PlayerActionReceiver get() {
    // Controls are fetched before the queue, in the module's parameter order; a null result is
    // rejected with a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideConnection(
            serviceConnectionProvider.get(), playbackProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; this is the form PlayerComponent calls.
   */
  public static Factory<PlayerActionReceiver> create(
      PlayerModule module,
      Provider<PlaybackControls> serviceConnectionProvider,
      Provider<PlaybackQueue> playbackProvider) {
    return new ProvideConnectionFactory(module, serviceConnectionProvider, playbackProvider);
  }
}
