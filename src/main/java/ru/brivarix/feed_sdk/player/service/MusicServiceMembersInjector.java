/*
 * Fills the four injected fields of MusicService (messenger, notification manager, player and
 * receiver), each from its own Provider, when injectFields runs. create is a static factory for
 * the same constructor. The asserts check the providers only when assertions are enabled, and
 * injectFields rejects a null service with NullPointerException.
 */
package ru.brivarix.feed_sdk.player.service;

import android.os.Messenger;

import javax.inject.Provider;

import dagger.MembersInjector;
import ru.brivarix.feed_sdk.player.playback.PlaybackQueue;

public final class MusicServiceMembersInjector implements MembersInjector {
  private final Provider<Messenger> messengerProvider;

  private final Provider<MediaNotificationManager> notificationProvider;

  private final Provider<PlaybackQueue> playerProvider;

  private final Provider<PlayerActionReceiver> receiverProvider;

  @Override
  public void injectMembers(Object instance) {
    // The raw interface accepts any object, so anything other than a MusicService fails this cast
    // with ClassCastException.
    injectFields((MusicService) instance);
  }

  public MusicServiceMembersInjector(
      Provider<Messenger> messengerProvider,
      Provider<MediaNotificationManager> notificationProvider,
      Provider<PlaybackQueue> playerProvider,
      Provider<PlayerActionReceiver> receiverProvider) {
    assert messengerProvider != null;
    this.messengerProvider = messengerProvider;
    assert notificationProvider != null;
    this.notificationProvider = notificationProvider;
    assert playerProvider != null;
    this.playerProvider = playerProvider;
    assert receiverProvider != null;
    this.receiverProvider = receiverProvider;
  }

  public static MembersInjector<MusicService> create(
      Provider<Messenger> messengerProvider,
      Provider<MediaNotificationManager> notificationProvider,
      Provider<PlaybackQueue> playerProvider,
      Provider<PlayerActionReceiver> receiverProvider) {
    return new MusicServiceMembersInjector(
        messengerProvider, notificationProvider, playerProvider, receiverProvider);
  }

  public void injectFields(MusicService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get runs once per injection, so whether instances are shared depends on the providers.
    instance.messenger = messengerProvider.get();
    instance.notificationManager = notificationProvider.get();
    instance.player = playerProvider.get();
    instance.receiver = receiverProvider.get();
  }
}
