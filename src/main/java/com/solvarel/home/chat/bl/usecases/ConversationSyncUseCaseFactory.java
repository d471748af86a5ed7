/*
 * Dagger factory that builds a new ScanContactsUseCase from the Context provider on each get()
 * call; create() wraps a Context provider in this factory.
 */
package com.solvarel.home.chat.bl.usecases;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationSyncUseCaseFactory implements Factory<ScanContactsUseCase> {
  private final Provider<Context> contextProvider;

  public ConversationSyncUseCaseFactory(Provider<Context> contextProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails later, at get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ScanContactsUseCase get() {
    return new ScanContactsUseCase(contextProvider.get());
  }

  public static Factory<ScanContactsUseCase> create(Provider<Context> contextProvider) {
    return new ConversationSyncUseCaseFactory(contextProvider);
  }
}
