/*
 * Assembles a ChatMessageSender from five injected dependencies: a ClockSource, a
 * SettingsRepository, a MessageRepository, a CallRepository and a Single of AssistanceChatManager.
 * The constructor stores the five providers, asserting each is non-null when assertions are
 * enabled. get() resolves every provider on each call and passes the results by position, and
 * create() is a static shortcut to the constructor. When changing the wiring, go by the parameter
 * types, because every value is matched by position.
 */
package com.solvarel.chat.details.support.usecases;

import com.solrevik.button.stories.assistance.AssistanceChatManager;
import com.solvarel.repositories.CallRepository;
import com.solvarel.repositories.MessageRepository;
import com.solvarel.repositories.SettingsRepository;
import com.solvarel.sync.ClockSource;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ChatMessageSender_Factory implements Factory<ChatMessageSender> {
  private final Provider<ClockSource> serviceProvider;

  private final Provider<SettingsRepository> repositoryProvider;

  /**
   * Holds the MessageRepository provider; its value becomes the third constructor argument of
   * ChatMessageSender.
   */
  private final Provider<MessageRepository> settingsRepositoryProvider;

  private final Provider<CallRepository> accountRepositoryProvider;

  private final Provider<io.reactivex.Single<AssistanceChatManager>> storiesProvider;

  public ChatMessageSender_Factory(
      Provider<ClockSource> serviceProvider,
      Provider<SettingsRepository> repositoryProvider,
      Provider<MessageRepository> settingsRepositoryProvider,
      Provider<CallRepository> accountRepositoryProvider,
      Provider<io.reactivex.Single<AssistanceChatManager>> storiesProvider) {
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert settingsRepositoryProvider != null;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert storiesProvider != null;
    this.storiesProvider = storiesProvider;
  }

  @Override
  public ChatMessageSender get() {
    // Each provider is queried once per call, top to bottom, and the values reach
    // ChatMessageSender by position, so this list must follow that constructor's parameter order.
    return new ChatMessageSender(
        serviceProvider.get(),
        repositoryProvider.get(),
        settingsRepositoryProvider.get(),
        accountRepositoryProvider.get(),
        storiesProvider.get());
  }

  public static Factory<ChatMessageSender> create(
      Provider<ClockSource> serviceProvider,
      Provider<SettingsRepository> repositoryProvider,
      Provider<MessageRepository> settingsRepositoryProvider,
      Provider<CallRepository> accountRepositoryProvider,
      Provider<io.reactivex.Single<AssistanceChatManager>> storiesProvider) {
    return new ChatMessageSender_Factory(
        serviceProvider,
        repositoryProvider,
        settingsRepositoryProvider,
        accountRepositoryProvider,
        storiesProvider);
  }
}
