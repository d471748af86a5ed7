/*
 * Builds PlaybackControls over the PlaybackControlsAdapter from its provider, using
 * PlayerModule.provideServiceConnection. In PlayerComponent its memoized result feeds both the
 * client callback and the action receiver, so the two act on the same controls object.
 */
package ru.brivarix.feed_sdk.player.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.brivarix.feed_sdk.player.service.PlaybackControls;
import ru.brivarix.feed_sdk.player.service.PlaybackControlsAdapter;

public final class ProvideServiceConnectionFactory implements Factory<PlaybackControls> {
  private final PlayerModule module;

  private final Provider<PlaybackControlsAdapter> mediaSessionProvider;

  public ProvideServiceConnectionFactory(
      PlayerModule module, Provider<PlaybackControlsAdapter> mediaSessionProvider) {
    assert module != null;
    this.module = module;
    assert mediaSessionProvider != null;
    this.mediaSessionProvider = mediaSessionProvider;
  }

  @Override
  public PlaybackControls get() {
    // Creates a new PlaybackControls on each call; only the component's DoubleCheck wrapper turns
    // it into a single instance.
    return Preconditions.checkNotNull(
        module.provideServiceConnection(mediaSessionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlaybackControls> create(
      PlayerModule module, Provider<PlaybackControlsAdapter> mediaSessionProvider) {
    return new ProvideServiceConnectionFactory(module, mediaSessionProvider);
  }
}
