/*
 * Dagger factory that builds a new PlayerController from the provided Context on every get(), so
 * each injection gets its own controller unless a scope caches it.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.player;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerControllerFactory implements Factory<PlayerController> {
  private final Provider<Context> contextProvider;

  public PlayerControllerFactory(Provider<Context> contextProvider) {
    // An assert, so this null check runs only when JVM assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayerController get() {
    return newPlayerController();
  }

  public PlayerController newPlayerController() {
    return new PlayerController(contextProvider.get());
  }

  public static Factory<PlayerController> create(Provider<Context> contextProvider) {
    return new PlayerControllerFactory(contextProvider);
  }
}
