/*
 * Dagger Factory that assembles a ContactsFeatureProcessor from ten providers: repositories, a
 * conversation refresh use case, the three contact actions, a ContactsRouter, AnalyticsKit and an
 * RxJava Scheduler. The constructor only stores the providers, and nothing is resolved until
 * get(). get() asks every provider for a value and passes the values straight to the processor's
 * constructor. createFactory is a static shortcut to the constructor, so callers can wire the
 * graph through the Factory type alone.
 */
package com.solvarel.home.contacts.businesslogic;

import com.solvarel.home.chat.bl.usecases.ConversationRefreshUseCase;
import com.solvarel.home.contacts.bl.actions.ContactDeleter;
import com.solvarel.home.contacts.bl.actions.ContactRefresher;
import com.solvarel.home.contacts.bl.actions.ContactRemover;
import com.solvarel.repositories.ContactsRepository;
import com.solvarel.repositories.FormRepository;
import com.solvarel.repositories.HomeContactsRepository;
import com.jaldatro.android.analytics.core.AnalyticsKit;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ContactsInteractorFactory implements Factory<ContactsFeatureProcessor> {
  private final Provider<FormRepository> repositoryProvider;

  private final Provider<HomeContactsRepository> sessionProvider;

  private final Provider<ContactsRepository> databaseProvider;

  private final Provider<ConversationRefreshUseCase> useCaseProvider;

  private final Provider<ContactDeleter> cleanupProvider;

  private final Provider<ContactRemover> deleteProvider;

  private final Provider<ContactRefresher> syncProvider;

  private final Provider<ContactsRouter> settingsProvider;

  private final Provider<AnalyticsKit> analyticsProvider;

  private final Provider<Scheduler> schedulerProvider;

  /**
   * Each argument is stored in the field of the same type. The asserts guard against null only
   * when assertions are enabled; with them off, a null provider surfaces later as a
   * NullPointerException in get.
   */
  public ContactsInteractorFactory(
      Provider<FormRepository> repositoryProvider,
      Provider<HomeContactsRepository> sessionProvider,
      Provider<ContactsRepository> databaseProvider,
      Provider<ConversationRefreshUseCase> useCaseProvider,
      Provider<ContactDeleter> cleanupProvider,
      Provider<ContactRemover> deleteProvider,
      Provider<ContactRefresher> syncProvider,
      Provider<ContactsRouter> settingsProvider,
      Provider<AnalyticsKit> analyticsProvider,
      Provider<Scheduler> schedulerProvider) {  
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;
    assert cleanupProvider != null;
    this.cleanupProvider = cleanupProvider;
    assert deleteProvider != null;
    this.deleteProvider = deleteProvider;
    assert syncProvider != null;
    this.syncProvider = syncProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ContactsFeatureProcessor get() {  
    // Each call creates a new processor and calls get() on all ten providers in this order, which
    // must match the parameter order of the ContactsFeatureProcessor constructor. Whether
    // dependencies are shared between processors depends only on how those providers are scoped.
    // If any provider throws, no processor is built.
    return new ContactsFeatureProcessor(
        repositoryProvider.get(),
        sessionProvider.get(),
        databaseProvider.get(),
        useCaseProvider.get(),
        cleanupProvider.get(),
        deleteProvider.get(),
        syncProvider.get(),
        settingsProvider.get(),
        analyticsProvider.get(),
        schedulerProvider.get());
  }

  /**
   * Takes the same ten providers in the same order as the constructor and returns the new factory
   * typed as Factory<ContactsFeatureProcessor>.
   */
  public static Factory<ContactsFeatureProcessor> createFactory(
      Provider<FormRepository> repositoryProvider,
      Provider<HomeContactsRepository> sessionProvider,
      Provider<ContactsRepository> databaseProvider,
      Provider<ConversationRefreshUseCase> useCaseProvider,
      Provider<ContactDeleter> cleanupProvider,
      Provider<ContactRemover> deleteProvider,
      Provider<ContactRefresher> syncProvider,
      Provider<ContactsRouter> settingsProvider,
      Provider<AnalyticsKit> analyticsProvider,
      Provider<Scheduler> schedulerProvider) {  
    return new ContactsInteractorFactory(
        repositoryProvider,
        sessionProvider,
        databaseProvider,
        useCaseProvider,
        cleanupProvider,
        deleteProvider,
        syncProvider,
        settingsProvider,
        analyticsProvider,
        schedulerProvider);
  }
}
