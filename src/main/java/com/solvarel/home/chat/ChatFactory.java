/*
 * Dagger factory that builds a new ChatItemFactoryImpl from the Context provider's current value
 * on each get() call; the static create() is the usual way to obtain it.
 */
package com.solvarel.home.chat;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatFactory implements Factory<ChatItemFactoryImpl> {
  private final Provider<Context> contextProvider;

  public ChatFactory(Provider<Context> contextProvider) {
    // A Java assert runs only when assertions are enabled, so otherwise a null provider is stored
    // here and the failure appears later, at get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChatItemFactoryImpl get() {
    return new ChatItemFactoryImpl(contextProvider.get());
  }

  public static Factory<ChatItemFactoryImpl> create(Provider<Context> contextProvider) {
    return new ChatFactory(contextProvider);
  }
}
