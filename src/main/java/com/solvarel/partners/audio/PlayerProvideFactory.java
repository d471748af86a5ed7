/*
 * Bridges PlayerModule into dependency injection: each get takes a Context from the context
 * provider, passes it to providePlayer and rejects a null result.
 */
package com.solvarel.partners.audio;

import android.content.Context;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

import javax.inject.Provider;

public final class PlayerProvideFactory implements Factory<AudioPlayer> {
  private final PlayerModule module;

  private final Provider<Context> contextProvider;

  public PlayerProvideFactory(PlayerModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioPlayer get() {
    // Each call yields a new player, because providePlayer builds one every time and nothing here
    // caches it.
    return Preconditions.checkNotNull(
        module.providePlayer(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AudioPlayer> create(
      PlayerModule module, Provider<Context> contextProvider) {
    return new PlayerProvideFactory(module, contextProvider);
  }
}
