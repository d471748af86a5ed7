/*
 * Fills an AudioPlaylistLayout's injected field with whatever the AudioPlayer provider returns on
 * each injectMembers call; create is the static way to obtain an injector.
 */
package com.solvarel.partners.audio;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Sets AudioPlaylistLayout.presenter from the provider.
 */
public final class AudioPlaylistLayoutMembersInjector
    implements MembersInjector<AudioPlaylistLayout> {
  private final Provider<AudioPlayer> playerProvider;

  public AudioPlaylistLayoutMembersInjector(Provider<AudioPlayer> playerProvider) {
    assert playerProvider != null;
    this.playerProvider = playerProvider;
  }

  @Override
  public void injectMembers(AudioPlaylistLayout instance) {
    // A null target is rejected before the provider is asked, so no player is obtained for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field named presenter receives an AudioPlayer, so it holds the player itself.
    instance.presenter = playerProvider.get();
  }

  public static MembersInjector<AudioPlaylistLayout> create(Provider<AudioPlayer> playerProvider) {
    return new AudioPlaylistLayoutMembersInjector(playerProvider);
  }
}
