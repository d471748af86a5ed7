/*
 * Provides EditDraftUseCase instances, each constructed from the MessageRepository that its single
 * provider returns when get() is called.
 */
package com.solvarel.chat.details.support.usecases;

import com.solvarel.repositories.MessageRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class EditDraftUseCase_Factory implements Factory<EditDraftUseCase> {
  private final Provider<MessageRepository> repositoryProvider;

  public EditDraftUseCase_Factory(Provider<MessageRepository> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EditDraftUseCase get() {
    // A new use case is built on each call; whether the repository is shared depends on how its
    // provider is scoped.
    return new EditDraftUseCase(repositoryProvider.get());
  }

  public static Factory<EditDraftUseCase> create(Provider<MessageRepository> repositoryProvider) {
    return new EditDraftUseCase_Factory(repositoryProvider);
  }
}
