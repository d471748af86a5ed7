/*
 * Wraps the MusicService.IncomingHandler from its provider in a new android.os.Messenger via
 * PlayerModule.provideMessenger. PlayerComponent memoizes the result, so one Messenger serves the
 * whole component.
 */
package ru.brivarix.feed_sdk.player.di;

import android.os.Messenger;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.brivarix.feed_sdk.player.service.MusicService;

public final class ProvideMessengerFactory implements Factory<Messenger> {
  private final PlayerModule module;

  private final Provider<MusicService.IncomingHandler> stubProvider;

  public ProvideMessengerFactory(
      PlayerModule module, Provider<MusicService.IncomingHandler> stubProvider) {
    assert module != null;
    this.module = module;
    assert stubProvider != null;
    this.stubProvider = stubProvider;
  }

  @Override
  public Messenger get() {
    // Each call asks stubProvider for the handler first; a null Messenger from the module throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideMessenger(stubProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Messenger> create(
      PlayerModule module, Provider<MusicService.IncomingHandler> stubProvider) {
    return new ProvideMessengerFactory(module, stubProvider);
  }
}
