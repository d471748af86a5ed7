/*
 * Dagger factory for ChatRouterImpl that constructs it from a CallbackRegistry and a Context, then
 * runs member injection on the new object before returning it. Each get() call resolves both
 * providers and builds a new instance.
 */
package com.solvarel.home.chat.model;

import android.content.Context;

import com.solvarel.navigation.CallbackRegistry;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChatInteractorFactory implements Factory<ChatRouterImpl> {
  private final MembersInjector<ChatRouterImpl> membersInjector;

  private final Provider<CallbackRegistry> preferencesProvider;

  private final Provider<Context> contextProvider;

  public ChatInteractorFactory(
      MembersInjector<ChatRouterImpl> membersInjector,
      Provider<CallbackRegistry> preferencesProvider,
      Provider<Context> contextProvider) {
    // Asserts run only with assertions enabled; otherwise null arguments are stored and fail at
    // get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChatRouterImpl get() {
    // Constructor injection happens first, then membersInjector fills injected fields or methods
    // on the same object, which injectMembers returns.
    return MembersInjectors.injectMembers(
        membersInjector,
        new ChatRouterImpl(preferencesProvider.get(), contextProvider.get()));
  }

  public static Factory<ChatRouterImpl> create(
      MembersInjector<ChatRouterImpl> membersInjector,
      Provider<CallbackRegistry> preferencesProvider,
      Provider<Context> contextProvider) {
    return new ChatInteractorFactory(membersInjector, preferencesProvider, contextProvider);
  }
}
