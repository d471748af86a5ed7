/*
 * Dagger factory that makes a new ConnectionStatusText from the provided Context on every get.
 */
package com.solvarel.chat.details.support;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatSupportViewFactory implements Factory<ConnectionStatusText> {
  private final Provider<Context> contextProvider;

  public ChatSupportViewFactory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectionStatusText get() {
    return create();
  }

  /**
   * This instance create() builds the object, while the static create(Provider) of the same name
   * builds the factory itself.
   */
  public ConnectionStatusText create() {
    return new ConnectionStatusText(contextProvider.get());
  }

  public static Factory<ConnectionStatusText> create(Provider<Context> contextProvider) {
    return new ChatSupportViewFactory(contextProvider);
  }
}
