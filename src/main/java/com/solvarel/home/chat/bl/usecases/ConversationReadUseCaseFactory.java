/*
 * Dagger factory that builds a new UnmuteChatUseCase from the Context provider on each get() call;
 * create() wraps a Context provider in this factory.
 */
package com.solvarel.home.chat.bl.usecases;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationReadUseCaseFactory implements Factory<UnmuteChatUseCase> {
  private final Provider<Context> contextProvider;

  public ConversationReadUseCaseFactory(Provider<Context> contextProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails later, at get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public UnmuteChatUseCase get() {
    return new UnmuteChatUseCase(contextProvider.get());
  }

  public static Factory<UnmuteChatUseCase> create(Provider<Context> contextProvider) {
    return new ConversationReadUseCaseFactory(contextProvider);
  }
}
