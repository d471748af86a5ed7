/*
 * Creates TypingIndicatorUseCase instances from a Single of AssistanceChatManager and an RxJava
 * Scheduler. Both providers are stored at construction and queried on every get(), and their
 * values are passed in that order. create() is a static shortcut to the constructor.
 */
package com.solvarel.chat.details.support.usecases;

import com.solrevik.button.stories.assistance.AssistanceChatManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TypingIndicatorUseCase_Factory implements Factory<TypingIndicatorUseCase> {
  private final Provider<io.reactivex.Single<AssistanceChatManager>> storiesProvider;

  private final Provider<io.reactivex.Scheduler> schedulerProvider;

  public TypingIndicatorUseCase_Factory(
      Provider<io.reactivex.Single<AssistanceChatManager>> storiesProvider,
      Provider<io.reactivex.Scheduler> schedulerProvider) {
    assert storiesProvider != null;
    this.storiesProvider = storiesProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TypingIndicatorUseCase get() {
    // The Single is the first argument and the Scheduler the second, matching the use case's
    // constructor.
    return new TypingIndicatorUseCase(storiesProvider.get(), schedulerProvider.get());
  }

  public static Factory<TypingIndicatorUseCase> create(
      Provider<io.reactivex.Single<AssistanceChatManager>> storiesProvider,
      Provider<io.reactivex.Scheduler> schedulerProvider) {
    return new TypingIndicatorUseCase_Factory(storiesProvider, schedulerProvider);
  }
}
