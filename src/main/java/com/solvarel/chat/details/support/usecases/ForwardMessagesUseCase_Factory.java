/*
 * Assembles a ForwardMessagesUseCase from a ClockSource, a SettingsRepository, a
 * MessageRepository, a CallRepository and a DelayScheduler. The five providers are fixed at
 * construction, and each is asserted non-null when assertions are enabled. get() resolves all of
 * them on every call before handing the results to the constructor by position. create() is a
 * static alternative to the constructor with the same parameter order.
 */
package com.solvarel.chat.details.support.usecases;

import com.solvarel.repositories.CallRepository;
import com.solvarel.repositories.MessageRepository;
import com.solvarel.repositories.SettingsRepository;
import com.solvarel.sync.ClockSource;
import com.solvarel.sync.DelayScheduler;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ForwardMessagesUseCase_Factory implements Factory<ForwardMessagesUseCase> {
  private final Provider<ClockSource> serviceProvider;

  private final Provider<SettingsRepository> repositoryProvider;

  private final Provider<MessageRepository> settingsRepositoryProvider;

  private final Provider<CallRepository> accountRepositoryProvider;

  /**
   * Provider of the DelayScheduler, which is passed as the fifth and last constructor argument.
   */
  private final Provider<DelayScheduler> dataProvider;

  public ForwardMessagesUseCase_Factory(
      Provider<ClockSource> serviceProvider,
      Provider<SettingsRepository> repositoryProvider,
      Provider<MessageRepository> settingsRepositoryProvider,
      Provider<CallRepository> accountRepositoryProvider,
      Provider<DelayScheduler> dataProvider) {
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert settingsRepositoryProvider != null;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public ForwardMessagesUseCase get() {
    // The argument order here must follow ForwardMessagesUseCase's constructor; each provider is
    // resolved once per call, so every use case gets its own lookups.
    return new ForwardMessagesUseCase(
        serviceProvider.get(),
        repositoryProvider.get(),
        settingsRepositoryProvider.get(),
        accountRepositoryProvider.get(),
        dataProvider.get());
  }

  public static Factory<ForwardMessagesUseCase> create(
      Provider<ClockSource> serviceProvider,
      Provider<SettingsRepository> repositoryProvider,
      Provider<MessageRepository> settingsRepositoryProvider,
      Provider<CallRepository> accountRepositoryProvider,
      Provider<DelayScheduler> dataProvider) {
    return new ForwardMessagesUseCase_Factory(
        serviceProvider,
        repositoryProvider,
        settingsRepositoryProvider,
        accountRepositoryProvider,
        dataProvider);
  }
}
