/*
 * Creates MarkConversationReadUseCase instances from a CallRepository provider and a
 * MessageRepository provider, resolving both on each get() call and passing them in that order.
 * create() returns the same factory typed as Factory.
 */
package com.solvarel.chat.details.support.usecases;

import com.solvarel.repositories.CallRepository;
import com.solvarel.repositories.MessageRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MarkConversationReadUseCase_Factory implements Factory<MarkConversationReadUseCase> {
  private final Provider<CallRepository> accountRepositoryProvider;

  private final Provider<MessageRepository> settingsRepositoryProvider;

  public MarkConversationReadUseCase_Factory(
      Provider<CallRepository> accountRepositoryProvider,
      Provider<MessageRepository> settingsRepositoryProvider) {
    // These assertions reject null providers only when assertions are enabled at runtime.
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert settingsRepositoryProvider != null;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public MarkConversationReadUseCase get() {
    // The CallRepository comes first and the MessageRepository second, matching the use case's
    // constructor.
    return new MarkConversationReadUseCase(
        accountRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static Factory<MarkConversationReadUseCase> create(
      Provider<CallRepository> accountRepositoryProvider,
      Provider<MessageRepository> settingsRepositoryProvider) {
    return new MarkConversationReadUseCase_Factory(accountRepositoryProvider, settingsRepositoryProvider);
  }
}
