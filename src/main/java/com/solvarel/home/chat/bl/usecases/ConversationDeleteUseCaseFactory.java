/*
 * Dagger factory that builds a new MuteChatUseCase2 from the Context provider on each get() call;
 * create() wraps a Context provider in this factory.
 */
package com.solvarel.home.chat.bl.usecases;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationDeleteUseCaseFactory implements Factory<MuteChatUseCase2> {
  private final Provider<Context> contextProvider;

  public ConversationDeleteUseCaseFactory(Provider<Context> contextProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails later, at get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public MuteChatUseCase2 get() {
    return new MuteChatUseCase2(contextProvider.get());
  }

  public static Factory<MuteChatUseCase2> create(Provider<Context> contextProvider) {
    return new ConversationDeleteUseCaseFactory(contextProvider);
  }
}
