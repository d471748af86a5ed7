package com.solvarel.home.contacts.di;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jaldatro.android.analytics.core.AnalyticsKit;
import com.jaldatro.veon.sdk.dagger.providers.AppModule;
import com.jaldatro.veon.sdk.dagger.providers.RepositoryFactory;
import com.solvarel.di.AnalyticsProvider;
import com.solvarel.di.AnalyticsProviderFactory;
import com.solvarel.di.DatabaseProviderFactory;
import com.solvarel.di.FeatureModuleFactory;
import com.solvarel.di.ReactiveSchedulerFactory;
import com.solvarel.home.chat.bl.usecases.ConversationRefreshUseCase;
import com.solvarel.home.chat.bl.usecases.ConversationSyncUseCaseFactory;
import com.solvarel.home.contacts.CombinedContactsLayout;
import com.solvarel.home.contacts.CombinedContactsLayoutInjector;
import com.solvarel.home.contacts.bl.actions.ContactDeleter;
import com.solvarel.home.contacts.bl.actions.ContactRefresher;
import com.solvarel.home.contacts.bl.actions.ContactRemover;
import com.solvarel.home.contacts.bl.actions.ContactsCacheFactory;
import com.solvarel.home.contacts.bl.actions.ContactsStoreFactory;
import com.solvarel.home.contacts.bl.actions.ContactsSyncFactory;
import com.solvarel.home.contacts.businesslogic.ContactsFeatureProcessor;
import com.solvarel.home.contacts.businesslogic.ContactsInteractorFactory;
import com.solvarel.home.contacts.businesslogic.ContactsManagerFactory;
import com.solvarel.home.contacts.businesslogic.ContactsNotifierFactory;
import com.solvarel.home.contacts.businesslogic.ContactsPresenter;
import com.solvarel.home.contacts.businesslogic.ContactsRouter;
import com.solvarel.navigation.CallbackRegistry;
import com.solvarel.notifications.DefaultProviderFactory;
import com.solvarel.repositories.ContactsRepository;
import com.solvarel.repositories.ContactsRepository2Factory;
import com.solvarel.repositories.ContactsRepository3Factory;
import com.solvarel.repositories.FormRepository;
import com.solvarel.repositories.HomeContactsRepository;
import com.solvarel.repositories.SqliteContactRepositoryFactory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * The contacts tab's component, written in the form Dagger generates from the factories in the
 * tree. The navigator registry and the presenter are held for the component's life, so the router
 * and the layout share one registry, and the presenter keeps its state while the layout is
 * attached.
 */
public final class DaggerCombinedContactsPresenter implements CombinedContactsPresenter {
  private MembersInjector<CombinedContactsLayout> combinedContactsLayoutMembersInjector;

  private DaggerCombinedContactsPresenter(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    Provider<Context> contextProvider = InstanceFactory.create(builder.context);
    Provider<SQLiteDatabase> databaseProvider = DoubleCheck.provider(DatabaseProviderFactory.create(contextProvider));
    Provider<Scheduler> schedulerProvider = ReactiveSchedulerFactory.create();
    Provider<CallbackRegistry> callbackRegistryProvider = DoubleCheck.provider(FeatureModuleFactory.create());

    Provider<FormRepository> formRepositoryProvider =
        (Provider) SqliteContactRepositoryFactory.create(databaseProvider, contextProvider, schedulerProvider);
    Provider<HomeContactsRepository> homeContactsRepositoryProvider =
        (Provider) ContactsRepository3Factory.create(databaseProvider, schedulerProvider,
            RepositoryFactory.create(new AppModule()));
    Provider<ContactsRepository> contactsRepositoryProvider =
        (Provider) ContactsRepository2Factory.create(contextProvider);
    Provider<ConversationRefreshUseCase> scanContactsUseCaseProvider =
        (Provider) ConversationSyncUseCaseFactory.create(contextProvider);
    Provider<ContactDeleter> acceptInviteProvider = (Provider) ContactsCacheFactory.createFactory(contextProvider);
    Provider<ContactRemover> declineInviteProvider = (Provider) ContactsStoreFactory.createFactory(contextProvider);
    Provider<ContactRefresher> sendInviteProvider = (Provider) ContactsSyncFactory.createFactory(contextProvider);
    Provider<ContactsRouter> routerProvider =
        (Provider) ContactsNotifierFactory.createFactory(MembersInjectors.noOp(), callbackRegistryProvider, contextProvider);
    Provider<AnalyticsKit> analyticsProvider = AnalyticsProviderFactory.create(new AnalyticsProvider());

    Provider<ContactsFeatureProcessor> featureProcessorProvider =
        ContactsInteractorFactory.createFactory(
            formRepositoryProvider,
            homeContactsRepositoryProvider,
            contactsRepositoryProvider,
            scanContactsUseCaseProvider,
            acceptInviteProvider,
            declineInviteProvider,
            sendInviteProvider,
            routerProvider,
            analyticsProvider,
            schedulerProvider);
    Provider<ContactsPresenter> presenterProvider =
        DoubleCheck.provider(
            ContactsManagerFactory.createFactory(MembersInjectors.<ContactsPresenter>noOp(), featureProcessorProvider));
    this.combinedContactsLayoutMembersInjector =
        CombinedContactsLayoutInjector.create(presenterProvider, callbackRegistryProvider, DefaultProviderFactory.create());
  }

  @Override
  public void inject(CombinedContactsLayout layout) {
    combinedContactsLayoutMembersInjector.injectMembers(layout);
  }

  public static final class Builder implements CombinedContactsPresenter.Builder {
    private Context context;

    private Builder() {}

    /**
     * The application context, for the database, the contacts provider and the actions.
     */
    public Builder context(Context context) {
      this.context = context.getApplicationContext();
      return this;
    }

    @Override
    public CombinedContactsPresenter load() {
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      return new DaggerCombinedContactsPresenter(this);
    }
  }
}
