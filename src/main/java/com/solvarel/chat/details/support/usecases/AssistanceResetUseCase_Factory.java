/*
 * Supplies AssistanceResetUseCase instances, each built from the Single of AssistanceChatManager
 * that the stored provider returns when get() is called.
 */
package com.solvarel.chat.details.support.usecases;

import com.solrevik.button.stories.assistance.AssistanceChatManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AssistanceResetUseCase_Factory implements Factory<AssistanceResetUseCase> {
  private final Provider<io.reactivex.Single<AssistanceChatManager>> storiesProvider;

  public AssistanceResetUseCase_Factory(Provider<io.reactivex.Single<AssistanceChatManager>> storiesProvider) {
    // This null check runs only when the JVM has assertions enabled; otherwise a null provider is
    // stored and get() throws a NullPointerException when it calls it.
    assert storiesProvider != null;
    this.storiesProvider = storiesProvider;
  }

  @Override
  public AssistanceResetUseCase get() {
    return new AssistanceResetUseCase(storiesProvider.get());
  }

  public static Factory<AssistanceResetUseCase> create(
      Provider<io.reactivex.Single<AssistanceChatManager>> storiesProvider) {
    return new AssistanceResetUseCase_Factory(storiesProvider);
  }
}
