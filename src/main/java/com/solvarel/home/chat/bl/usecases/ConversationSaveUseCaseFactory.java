/*
 * Dagger factory that builds a new ClearConversationUseCase from the Context provider on each
 * get() call; create() wraps a Context provider in this factory.
 */
package com.solvarel.home.chat.bl.usecases;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationSaveUseCaseFactory implements Factory<ClearConversationUseCase> {
  private final Provider<Context> contextProvider;

  public ConversationSaveUseCaseFactory(Provider<Context> contextProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails later, at get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ClearConversationUseCase get() {
    return new ClearConversationUseCase(contextProvider.get());
  }

  public static Factory<ClearConversationUseCase> create(Provider<Context> contextProvider) {
    return new ConversationSaveUseCaseFactory(contextProvider);
  }
}
