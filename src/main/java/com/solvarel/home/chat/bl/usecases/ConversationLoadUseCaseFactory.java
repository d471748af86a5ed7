/*
 * Dagger factory that builds a new DeleteChatUseCase from the Context provider on each get() call;
 * create() wraps a Context provider in this factory.
 */
package com.solvarel.home.chat.bl.usecases;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationLoadUseCaseFactory implements Factory<DeleteChatUseCase> {
  private final Provider<Context> contextProvider;

  public ConversationLoadUseCaseFactory(Provider<Context> contextProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails later, at get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeleteChatUseCase get() {
    return new DeleteChatUseCase(contextProvider.get());
  }

  public static Factory<DeleteChatUseCase> create(Provider<Context> contextProvider) {
    return new ConversationLoadUseCaseFactory(contextProvider);
  }
}
