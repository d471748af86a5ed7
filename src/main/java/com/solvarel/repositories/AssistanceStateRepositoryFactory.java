/*
 * Supplies Dagger with AssistanceStateRepository objects. The constructor stores one provider, and
 * every get() call asks that provider for a fresh value and builds a new repository from it. The
 * static create method only wraps the constructor, so either route gives the same kind of factory.
 */
package com.solvarel.repositories;

import com.solrevik.button.stories.assistance.AssistanceChatManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The repository receives the io.reactivex.Single<AssistanceChatManager> value itself, not an
 * AssistanceChatManager instance.
 */
public final class AssistanceStateRepositoryFactory implements Factory<AssistanceStateRepository> {
  private final Provider<io.reactivex.Single<AssistanceChatManager>> assistanceStoryProvider;

  public AssistanceStateRepositoryFactory(Provider<io.reactivex.Single<AssistanceChatManager>> assistanceStoryProvider) {
    // This assert runs only when JVM assertions are enabled. Without them a null provider is
    // stored, and the failure shows up as a NullPointerException on the first get().
    assert assistanceStoryProvider != null;
    this.assistanceStoryProvider = assistanceStoryProvider;
  }

  @Override
  public AssistanceStateRepository get() {
    return new AssistanceStateRepository(assistanceStoryProvider.get());
  }

  public static Factory<AssistanceStateRepository> create(
      Provider<io.reactivex.Single<AssistanceChatManager>> assistanceStoryProvider) {
    return new AssistanceStateRepositoryFactory(assistanceStoryProvider);
  }
}
