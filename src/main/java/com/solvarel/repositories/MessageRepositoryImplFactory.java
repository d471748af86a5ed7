/*
 * Builds a new MessageRepositoryImpl on each get() call from three stored providers: a Context, a
 * SettingsRepository and an RxJava Scheduler. The constructor keeps each provider after an
 * assertion-only null check. create only forwards to the constructor.
 */
package com.solvarel.repositories;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageRepositoryImplFactory implements Factory<MessageRepositoryImpl> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the SettingsRepository handed to each new message repository, so the message
   * repository depends on whatever binding provides settings.
   */
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<io.reactivex.Scheduler> schedulerProvider;

  public MessageRepositoryImplFactory(
      Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<io.reactivex.Scheduler> schedulerProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert settingsRepositoryProvider != null;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public MessageRepositoryImpl get() {
    // Providers are read in context, settings, scheduler order on every call. Nothing is cached,
    // so reuse across instances comes only from the providers themselves.
    return new MessageRepositoryImpl(
        contextProvider.get(),
        settingsRepositoryProvider.get(),
        schedulerProvider.get());
  }

  public static Factory<MessageRepositoryImpl> create(
      Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<io.reactivex.Scheduler> schedulerProvider) {
    return new MessageRepositoryImplFactory(contextProvider, settingsRepositoryProvider, schedulerProvider);
  }
}
