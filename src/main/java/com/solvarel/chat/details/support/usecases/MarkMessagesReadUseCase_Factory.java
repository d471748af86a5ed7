/*
 * Supplies a new MarkMessagesReadUseCase on each get() call, built around whatever
 * MessageRepository the stored provider returns.
 */
package com.solvarel.chat.details.support.usecases;

import com.solvarel.repositories.MessageRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MarkMessagesReadUseCase_Factory implements Factory<MarkMessagesReadUseCase> {
  private final Provider<MessageRepository> repositoryProvider;

  public MarkMessagesReadUseCase_Factory(Provider<MessageRepository> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MarkMessagesReadUseCase get() {
    return new MarkMessagesReadUseCase(repositoryProvider.get());
  }

  /**
   * Static factory method with the same effect as the public constructor.
   */
  public static Factory<MarkMessagesReadUseCase> create(
      Provider<MessageRepository> repositoryProvider) {
    return new MarkMessagesReadUseCase_Factory(repositoryProvider);
  }
}
