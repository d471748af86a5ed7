/*
 * Supplies Dagger with ConversationRepository2 objects built from a Context and an RxJava
 * Scheduler. Each get() call asks both stored providers again, and create only wraps the
 * constructor.
 */
package com.solvarel.repositories;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConversationRepository2Factory implements Factory<ConversationRepository2> {
  private final Provider<Context> contextProvider;

  private final Provider<io.reactivex.Scheduler> schedulerProvider;

  public ConversationRepository2Factory(Provider<Context> contextProvider, Provider<io.reactivex.Scheduler> schedulerProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ConversationRepository2 get() {
    // Context comes first and the scheduler second here; ConversationRepositoryFactory takes an
    // SQLiteDatabase in that first slot instead.
    return new ConversationRepository2(contextProvider.get(), schedulerProvider.get());
  }

  public static Factory<ConversationRepository2> create(
      Provider<Context> contextProvider, Provider<io.reactivex.Scheduler> schedulerProvider) {
    return new ConversationRepository2Factory(contextProvider, schedulerProvider);
  }
}
