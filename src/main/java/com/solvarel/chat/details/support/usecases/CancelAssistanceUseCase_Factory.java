/*
 * Produces a new CancelAssistanceUseCase on every get(), wrapping the Single of
 * AssistanceChatManager obtained from the stored provider.
 */
package com.solvarel.chat.details.support.usecases;

import com.solrevik.button.stories.assistance.AssistanceChatManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CancelAssistanceUseCase_Factory implements Factory<CancelAssistanceUseCase> {
  private final Provider<io.reactivex.Single<AssistanceChatManager>> storiesProvider;

  public CancelAssistanceUseCase_Factory(Provider<io.reactivex.Single<AssistanceChatManager>> storiesProvider) {
    assert storiesProvider != null;
    this.storiesProvider = storiesProvider;
  }

  @Override
  public CancelAssistanceUseCase get() {
    return new CancelAssistanceUseCase(storiesProvider.get());
  }

  /**
   * Static entry point with the same effect as the constructor; it returns the factory typed as
   * Factory, so callers depend only on get().
   */
  public static Factory<CancelAssistanceUseCase> create(
      Provider<io.reactivex.Single<AssistanceChatManager>> storiesProvider) {
    return new CancelAssistanceUseCase_Factory(storiesProvider);
  }
}
