/*
 * Builds a StopAssistanceUseCase on each get() call from the Single of AssistanceChatManager held
 * by its provider.
 */
package com.solvarel.chat.details.support.usecases;

import com.solrevik.button.stories.assistance.AssistanceChatManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class StopAssistanceUseCase_Factory implements Factory<StopAssistanceUseCase> {
  private final Provider<io.reactivex.Single<AssistanceChatManager>> storiesProvider;

  public StopAssistanceUseCase_Factory(Provider<io.reactivex.Single<AssistanceChatManager>> storiesProvider) {
    assert storiesProvider != null;
    this.storiesProvider = storiesProvider;
  }

  @Override
  public StopAssistanceUseCase get() {
    // No instance is cached here, so a caller that needs one shared use case must keep the result
    // itself.
    return new StopAssistanceUseCase(storiesProvider.get());
  }

  public static Factory<StopAssistanceUseCase> create(
      Provider<io.reactivex.Single<AssistanceChatManager>> storiesProvider) {
    return new StopAssistanceUseCase_Factory(storiesProvider);
  }
}
