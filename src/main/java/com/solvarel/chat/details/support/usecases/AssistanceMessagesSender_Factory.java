/*
 * Builds an AssistanceMessagesSender on demand from two injected providers: a Single of
 * AssistanceChatManager and a MessageRepository. Each get() call reads a value from both providers
 * at that moment and passes them to the constructor, so every call creates a new sender.
 */
package com.solvarel.chat.details.support.usecases;

import com.solrevik.button.stories.assistance.AssistanceChatManager;
import com.solvarel.repositories.MessageRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AssistanceMessagesSender_Factory implements Factory<AssistanceMessagesSender> {
  private final Provider<io.reactivex.Single<AssistanceChatManager>> storiesProvider;

  private final Provider<MessageRepository> settingsRepositoryProvider;

  public AssistanceMessagesSender_Factory(
      Provider<io.reactivex.Single<AssistanceChatManager>> storiesProvider,
      Provider<MessageRepository> settingsRepositoryProvider) {
    assert storiesProvider != null;
    this.storiesProvider = storiesProvider;
    assert settingsRepositoryProvider != null;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public AssistanceMessagesSender get() {
    // Argument order must match the AssistanceMessagesSender constructor: the Single first, the
    // MessageRepository second.
    return new AssistanceMessagesSender(storiesProvider.get(), settingsRepositoryProvider.get());
  }

  public static Factory<AssistanceMessagesSender> create(
      Provider<io.reactivex.Single<AssistanceChatManager>> storiesProvider,
      Provider<MessageRepository> settingsRepositoryProvider) {
    return new AssistanceMessagesSender_Factory(storiesProvider, settingsRepositoryProvider);
  }
}
