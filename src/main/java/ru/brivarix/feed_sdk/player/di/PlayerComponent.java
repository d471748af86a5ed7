/*
 * Wires the music player's object graph from a PlayerModule and injects it into a MusicService.
 * initialize chains one memoizing provider per type, and each is built on the providers assigned
 * before it. As a result, one PlaybackQueue, one PlaybackControls and one MediaNotificationManager
 * are shared by every consumer within a component. No player object is constructed until a
 * provider is first asked for a value. Obtain an injector through builder().module(...).build().
 */
package ru.brivarix.feed_sdk.player.di;

import android.os.Messenger;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.brivarix.feed_sdk.player.playback.Playback;
import ru.brivarix.feed_sdk.player.playback.Playback.PlaybackCallback;
import ru.brivarix.feed_sdk.player.playback.PlaybackQueue;
import ru.brivarix.feed_sdk.player.service.MediaNotificationManager;
import ru.brivarix.feed_sdk.player.service.MusicService;
import ru.brivarix.feed_sdk.player.service.MusicServiceMembersInjector;
import ru.brivarix.feed_sdk.player.service.PlaybackControls;
import ru.brivarix.feed_sdk.player.service.PlaybackControlsAdapter;
import ru.brivarix.feed_sdk.player.service.PlayerActionReceiver;

public final class PlayerComponent implements MusicServiceInjector {
  private Provider<MediaNotificationManager> serviceProvider;

  private Provider<PlaybackCallback> playerListenerProvider;

  private Provider<Playback> playerProvider;

  private Provider<PlaybackQueue> playbackControllerProvider;

  private Provider<PlaybackControlsAdapter> mediaSessionProvider;

  private Provider<PlaybackControls> serviceConnectionProvider;

  private Provider<MusicService.ClientCallback> callbackProvider;

  private Provider<MusicService.IncomingHandler> stubProvider;

  private Provider<Messenger> messengerProvider;

  private Provider<PlayerActionReceiver> connectionProvider;

  /**
   * Built last in initialize from the messenger, notification-manager, queue and receiver
   * providers; inject delegates to it.
   */
  private MembersInjector<MusicService> membersInjector;

  /**
   * Reached only from Builder.build, which has already rejected a missing module; the assert runs
   * only when assertions are enabled.
   */
  private PlayerComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each factory captures the provider field values at the moment it is
   * created. A provider must be assigned before any later line passes it on, or that factory would
   * hold null. DoubleCheck.provider caches the first result, so the PlaybackQueue given to the
   * controls adapter, the client callback and the action receiver is one instance.
   */
  private void initialize(final Builder builder) {
    this.serviceProvider =
        dagger.internal.DoubleCheck.provider(ProvideServiceStateFactory.create(builder.module));
    this.playerListenerProvider =
        dagger.internal.DoubleCheck.provider(ProvidePlayerListenerFactory.create(builder.module, serviceProvider));
    this.playerProvider =
        dagger.internal.DoubleCheck.provider(ProvidePlayerFactory.create(builder.module, playerListenerProvider));
    this.playbackControllerProvider =
        dagger.internal.DoubleCheck.provider(ProvidePlaybackControllerFactory.create(builder.module, playerProvider));
    this.mediaSessionProvider =
        dagger.internal.DoubleCheck.provider(ProvideMediaSessionFactory.create(builder.module, playbackControllerProvider));
    this.serviceConnectionProvider =
        dagger.internal.DoubleCheck.provider(ProvideServiceConnectionFactory.create(builder.module, mediaSessionProvider));
    this.callbackProvider =
        dagger.internal.DoubleCheck.provider(
            ProvideCallbackFactory.create(
                builder.module, playbackControllerProvider, serviceConnectionProvider));
    this.stubProvider =
        dagger.internal.DoubleCheck.provider(ProvideStubFactory.create(builder.module, callbackProvider));
    this.messengerProvider =
        dagger.internal.DoubleCheck.provider(ProvideMessengerFactory.create(builder.module, stubProvider));
    this.connectionProvider =
        dagger.internal.DoubleCheck.provider(
            ProvideConnectionFactory.create(
                builder.module, serviceConnectionProvider, playbackControllerProvider));
    this.membersInjector =
        MusicServiceMembersInjector.create(
            messengerProvider, serviceProvider, playbackControllerProvider, connectionProvider);
  }

  @Override
  public void inject(MusicService service) {
    membersInjector.injectMembers(service);
  }

  public static final class Builder {
    private PlayerModule module;

    private Builder() {}

    /**
     * Throws IllegalStateException when module was never set. Each successful call builds a new
     * component with its own cached instances, though all of them use the same module.
     */
    public MusicServiceInjector build() {
      if (module == null) {
        throw new IllegalStateException(
            PlayerModule.class.getCanonicalName() + " must be set");
      }
      return new PlayerComponent(this);
    }

    public Builder module(PlayerModule module) {
      // Rejects null at once with a NullPointerException; a later call replaces the earlier
      // module.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
