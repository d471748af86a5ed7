package com.solvarel.home.chat.di;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrevik.button.stories.conversation.fragments.ConversationsListFragment;
import com.solrevik.button.stories.conversation.fragments.ConversationsListFragment_MembersInjector;
import com.solvarel.di.AnalyticsProvider;
import com.solvarel.di.AnalyticsProviderFactory;
import com.solvarel.di.AppComponent;
import com.solvarel.di.DatabaseProviderFactory;
import com.solvarel.di.FeatureModuleFactory;
import com.solvarel.di.ReactiveSchedulerFactory;
import com.solvarel.firebase.analytics.AbTestingAnalytics;
import com.solvarel.firebase.analytics.ServiceFactory;
import com.solvarel.home.chat.ChatFactory;
import com.solvarel.home.chat.ChatModel;
import com.solvarel.home.chat.bl.usecases.ConversationArchiveUseCase;
import com.solvarel.home.chat.bl.usecases.ConversationClearUseCase;
import com.solvarel.home.chat.bl.usecases.ConversationDeleteUseCaseFactory;
import com.solvarel.home.chat.bl.usecases.ConversationHideUseCase;
import com.solvarel.home.chat.bl.usecases.ConversationLoadUseCaseFactory;
import com.solvarel.home.chat.bl.usecases.ConversationNotifyUseCase;
import com.solvarel.home.chat.bl.usecases.ConversationReadUseCaseFactory;
import com.solvarel.home.chat.bl.usecases.ConversationRefreshUseCase;
import com.solvarel.home.chat.bl.usecases.ConversationSaveUseCaseFactory;
import com.solvarel.home.chat.bl.usecases.ConversationSyncUseCaseFactory;
import com.solvarel.home.chat.bl.usecases.IdentityUseCaseFactory;
import com.solvarel.home.chat.bl.usecases.MuteChatUseCase;
import com.solvarel.home.chat.model.ChatInteractorFactory;
import com.solvarel.home.chat.model.ChatModelFactory;
import com.solvarel.home.chat.model.ChatPresenterFactory;
import com.solvarel.home.chat.model.ChatRouter;
import com.solvarel.home.chat.model.ChatSchedulerFactory;
import com.solvarel.home.chat.model.ChatSummaryActor;
import com.solvarel.home.chat.model.ChatSummaryPresenter;
import com.solvarel.home.chat.model.ChatsPresenceSource;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.navigation.CallbackRegistry;
import com.solvarel.repositories.BeelineOfferRepositoryFactory;
import com.solvarel.repositories.ContactsFeedRepository;
import com.solvarel.repositories.ContactsRepository;
import com.solvarel.repositories.ContactsRepository2Factory;
import com.solvarel.repositories.ContentOfferRepositoryFactory;
import com.solvarel.repositories.ConversationOffersRepositoryFactory;
import com.solvarel.repositories.ConversationRepository;
import com.solvarel.repositories.ConversationRepositoryFactory;
import com.solvarel.repositories.DefaultUserRepositoryFactory;
import com.solvarel.repositories.FeedItemRepository;
import com.solvarel.repositories.FormRepository;
import com.solvarel.repositories.ItemRepository;
import com.solvarel.repositories.SettingsRepository;
import com.solvarel.repositories.SqliteContactRepositoryFactory;
import com.jaldatro.android.analytics.core.AnalyticsKit;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import com.solrevik.button.offers.FeedRepository;

/**
 * The chats tab's component, written in the form Dagger generates from the factories in the tree.
 * The navigator registry and the presenter are held for the component's life, so the router and
 * the fragment share one registry, and the presenter outlives the fragment's stop and start.
 */
public final class DaggerConversationsListComponent implements ConversationsListComponent {
  private Provider<Context> contextProvider;

  private Provider<SQLiteDatabase> databaseProvider;

  private Provider<Scheduler> schedulerProvider;

  private Provider<FeedRepository> feedRepositoryProvider;

  private Provider<IdentityRepository> identityRepositoryProvider;

  private Provider<CallbackRegistry> callbackRegistryProvider;

  private Provider<ChatSummaryPresenter> chatSummaryPresenterProvider;

  private Provider<AbTestingAnalytics> abTestingAnalyticsProvider;

  private MembersInjector<ConversationsListFragment> conversationsListFragmentMembersInjector;

  private DaggerConversationsListComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.contextProvider = InstanceFactory.create(builder.context);
    final AppComponent appComponent = builder.appComponent;
    this.databaseProvider = DoubleCheck.provider(DatabaseProviderFactory.create(contextProvider));
    this.schedulerProvider = ReactiveSchedulerFactory.create();
    this.feedRepositoryProvider = new Provider<FeedRepository>() {
      @Override
      public FeedRepository get() {
        return appComponent.offersStore();
      }
    };
    this.identityRepositoryProvider = new Provider<IdentityRepository>() {
      @Override
      public IdentityRepository get() {
        return appComponent.identityManager();
      }
    };
    this.callbackRegistryProvider = DoubleCheck.provider(FeatureModuleFactory.create());

    Provider<ConversationRepository> conversationRepositoryProvider =
        (Provider) ConversationRepositoryFactory.create(databaseProvider, schedulerProvider);
    Provider<FormRepository> formRepositoryProvider =
        (Provider) SqliteContactRepositoryFactory.create(databaseProvider, contextProvider, schedulerProvider);
    Provider<ContactsFeedRepository> contactsFeedRepositoryProvider =
        (Provider) ConversationOffersRepositoryFactory.create(databaseProvider, feedRepositoryProvider, schedulerProvider);
    Provider<ItemRepository> itemRepositoryProvider =
        (Provider) ContentOfferRepositoryFactory.create(databaseProvider, schedulerProvider);
    Provider<FeedItemRepository> feedItemRepositoryProvider =
        (Provider) BeelineOfferRepositoryFactory.create(feedRepositoryProvider, schedulerProvider);
    Provider<ContactsRepository> contactsRepositoryProvider =
        (Provider) ContactsRepository2Factory.create(contextProvider);
    Provider<SettingsRepository> settingsRepositoryProvider =
        (Provider) DefaultUserRepositoryFactory.create(contextProvider, databaseProvider, schedulerProvider);

    Provider<MuteChatUseCase> deleteChatUseCaseProvider =
        (Provider) ConversationLoadUseCaseFactory.create(contextProvider);
    Provider<ConversationArchiveUseCase> markReadUseCaseProvider =
        (Provider) ConversationSaveUseCaseFactory.create(contextProvider);
    Provider<ConversationRefreshUseCase> scanContactsUseCaseProvider =
        (Provider) ConversationSyncUseCaseFactory.create(contextProvider);
    Provider<ConversationNotifyUseCase> muteChatUseCaseProvider =
        (Provider) ConversationDeleteUseCaseFactory.create(contextProvider);
    Provider<ConversationHideUseCase> unmuteChatUseCaseProvider =
        (Provider) ConversationReadUseCaseFactory.create(contextProvider);
    Provider<ConversationClearUseCase> syncConversationsUseCaseProvider =
        (Provider) IdentityUseCaseFactory.create(contextProvider, identityRepositoryProvider);
    Provider<ChatsPresenceSource> presenceSourceProvider =
        (Provider) ChatSchedulerFactory.create(contextProvider, schedulerProvider);
    Provider<ChatRouter> chatRouterProvider =
        (Provider) ChatInteractorFactory.create(
            MembersInjectors.noOp(), callbackRegistryProvider, contextProvider);
    Provider<AnalyticsKit> analyticsProvider = AnalyticsProviderFactory.create(new AnalyticsProvider());

    Provider<ChatSummaryActor> chatSummaryActorProvider =
        ChatModelFactory.create(
            conversationRepositoryProvider,
            formRepositoryProvider,
            contactsFeedRepositoryProvider,
            itemRepositoryProvider,
            feedItemRepositoryProvider,
            contactsRepositoryProvider,
            settingsRepositoryProvider,
            deleteChatUseCaseProvider,
            markReadUseCaseProvider,
            scanContactsUseCaseProvider,
            muteChatUseCaseProvider,
            unmuteChatUseCaseProvider,
            syncConversationsUseCaseProvider,
            presenceSourceProvider,
            chatRouterProvider,
            analyticsProvider,
            schedulerProvider);
    Provider<ChatModel> chatModelProvider = (Provider) ChatFactory.create(contextProvider);
    this.chatSummaryPresenterProvider =
        DoubleCheck.provider(
            ChatPresenterFactory.create(
                MembersInjectors.<ChatSummaryPresenter>noOp(), chatSummaryActorProvider, chatModelProvider));
    this.abTestingAnalyticsProvider = ServiceFactory.create(contextProvider);
    this.conversationsListFragmentMembersInjector =
        ConversationsListFragment_MembersInjector.create(
            chatSummaryPresenterProvider, callbackRegistryProvider, abTestingAnalyticsProvider);
  }

  @Override
  public void inject(ConversationsListFragment fragment) {
    conversationsListFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder implements ConversationsListComponent.Builder {
    private Context context;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * The application context, for the database, the use cases and the string resources.
     */
    public Builder context(Context context) {
      this.context = context.getApplicationContext();
      return this;
    }

    /**
     * Supplies the feed repository and the identity repository.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = appComponent;
      return this;
    }

    @Override
    public ConversationsListComponent load() {
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerConversationsListComponent(this);
    }
  }
}
