/*
 * Builds the MusicService.IncomingHandler around the ClientCallback from its provider, via
 * PlayerModule.provideStub. Its output feeds the Messenger factory, so the Messenger ends up
 * wrapping a handler built from this callback.
 */
package ru.brivarix.feed_sdk.player.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.brivarix.feed_sdk.player.service.MusicService;

public final class ProvideStubFactory implements Factory<MusicService.IncomingHandler> {
  private final PlayerModule module;

  private final Provider<MusicService.ClientCallback> callbackProvider;

  public ProvideStubFactory(
      PlayerModule module, Provider<MusicService.ClientCallback> callbackProvider) {
    assert module != null;
    this.module = module;
    assert callbackProvider != null;
    this.callbackProvider = callbackProvider;
  }

  @Override
  public MusicService.IncomingHandler get() {
    // On first use, fetching the callback here also pulls in the queue and the controls; a null
    // handler is rejected.
    return Preconditions.checkNotNull(
        module.provideStub(callbackProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MusicService.IncomingHandler> create(
      PlayerModule module, Provider<MusicService.ClientCallback> callbackProvider) {
    return new ProvideStubFactory(module, callbackProvider);
  }
}
