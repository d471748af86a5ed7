package com.solvarel.chat.details.support.component;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrevik.button.stories.assistance.AssistanceChatManager;
import com.solvarel.chat.details.support.ChatDetailsActivityMembersInjector;
import com.solvarel.chat.details.support.ChatDetailsFragmentMembersInjector;
import com.solvarel.chat.details.support.ChatDetailsPresenterFactory;
import com.solvarel.chat.details.support.ChatPresenter;
import com.solvarel.chat.details.support.ChatSupportViewFactory;
import com.solvarel.chat.details.support.SupportChatFragment;
import com.solvarel.chat.details.support.SupportChatView;
import com.solvarel.chat.details.support.mvi.ChatPresenterFactory;
import com.solvarel.chat.details.support.mvi.ChatStoreFactory;
import com.solvarel.chat.details.support.mvi.ChatWithSupportPresenter;
import com.solvarel.chat.details.support.mvi.StringResolver;
import com.solvarel.chat.details.support.mvi.SupportChatFeature;
import com.solvarel.chat.details.support.usecases.AssistanceMessagesSender_Factory;
import com.solvarel.chat.details.support.usecases.AssistanceResetUseCase_Factory;
import com.solvarel.chat.details.support.usecases.CacheClearUseCase_Factory;
import com.solvarel.chat.details.support.usecases.CancelAssistanceUseCase_Factory;
import com.solvarel.chat.details.support.usecases.ChatMessageSender_Factory;
import com.solvarel.chat.details.support.usecases.CompletableTimer;
import com.solvarel.chat.details.support.usecases.EditDraftUseCase_Factory;
import com.solvarel.chat.details.support.usecases.ForwardMessagesUseCase_Factory;
import com.solvarel.chat.details.support.usecases.MarkConversationReadUseCase_Factory;
import com.solvarel.chat.details.support.usecases.MarkMessagesReadUseCase_Factory;
import com.solvarel.chat.details.support.usecases.MessageLengthCheckUseCase_Factory;
import com.solvarel.chat.details.support.usecases.MessageSendabilityUseCase_Factory;
import com.solvarel.chat.details.support.usecases.MessageTruncator_Factory;
import com.solvarel.chat.details.support.usecases.StopAssistanceUseCase_Factory;
import com.solvarel.chat.details.support.usecases.TypingIndicatorUseCase_Factory;
import com.solvarel.di.AnalyticsProvider;
import com.solvarel.di.AnalyticsProviderFactory;
import com.solvarel.di.AssistanceProviderFactory;
import com.solvarel.di.DatabaseProviderFactory;
import com.solvarel.di.FeatureModuleFactory;
import com.solvarel.di.ReactiveSchedulerFactory;
import com.solvarel.navigation.CallbackRegistry;
import com.solvarel.repositories.AssistanceStateRepositoryFactory;
import com.solvarel.repositories.CallRepository;
import com.solvarel.repositories.ContentOfferRepositoryFactory;
import com.solvarel.repositories.ConversationRepository2Factory;
import com.solvarel.repositories.CounterSource;
import com.solvarel.repositories.DefaultUserRepositoryFactory;
import com.solvarel.repositories.ItemRepository;
import com.solvarel.repositories.MessageRepository;
import com.solvarel.repositories.MessageRepositoryImplFactory;
import com.solvarel.repositories.SettingsRepository;
import com.solvarel.sync.ClockSource;
import com.solvarel.sync.ContextBoundFactory;
import com.solvarel.sync.DelayScheduler;
import com.solvarel.sync.SyncSourceFactory;
import com.solvarel.sync.SyncStatusSource;
import com.solvarel.sync.SystemClockFactory;
import com.jaldatro.android.analytics.core.AnalyticsKit;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import javax.inject.Provider;

/**
 * The support chat's component, written in the form Dagger generates from the factories in the tree. The
 * repositories, the navigator registry and the presenter are held for the component's life, so the fragment and
 * the chat presenter share one registry and the view keeps its presenter while the fragment stays attached.
 */
public final class DaggerChatDetailsComponent implements ChatDetailsComponent {
  private MembersInjector<SupportChatFragment> supportChatFragmentMembersInjector;

  private MembersInjector<SupportChatView> supportChatViewMembersInjector;

  private DaggerChatDetailsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    Provider<Context> contextProvider = InstanceFactory.create(builder.context);
    Provider<Long> chatIdProvider = InstanceFactory.create(builder.chatId);
    Provider<Scheduler> schedulerProvider = ReactiveSchedulerFactory.create();
    Provider<SQLiteDatabase> databaseProvider = DoubleCheck.provider(DatabaseProviderFactory.create(contextProvider));
    Provider<CallbackRegistry> callbackRegistryProvider = DoubleCheck.provider(FeatureModuleFactory.create());
    Provider<Single<AssistanceChatManager>> assistanceProvider =
        DoubleCheck.provider(AssistanceProviderFactory.create(contextProvider));
    Provider<AnalyticsKit> analyticsProvider = AnalyticsProviderFactory.create(new AnalyticsProvider());

    Provider<SettingsRepository> settingsRepositoryProvider = (Provider) DoubleCheck.provider(
        DefaultUserRepositoryFactory.create(contextProvider, databaseProvider, schedulerProvider));
    Provider<MessageRepository> messageRepositoryProvider = (Provider) DoubleCheck.provider(
        MessageRepositoryImplFactory.create(contextProvider, settingsRepositoryProvider, schedulerProvider));
    Provider<CallRepository> callRepositoryProvider = (Provider) DoubleCheck.provider(
        ConversationRepository2Factory.create(contextProvider, schedulerProvider));
    Provider<CounterSource> counterSourceProvider = (Provider) DoubleCheck.provider(
        AssistanceStateRepositoryFactory.create(assistanceProvider));
    Provider<ItemRepository> itemRepositoryProvider = (Provider) DoubleCheck.provider(
        ContentOfferRepositoryFactory.create(databaseProvider, schedulerProvider));
    Provider<SyncStatusSource> syncStatusSourceProvider = (Provider) SyncSourceFactory.create(schedulerProvider);
    Provider<ClockSource> clockSourceProvider = (Provider) SystemClockFactory.create();
    Provider<DelayScheduler> delaySchedulerProvider = (Provider) ContextBoundFactory.create(contextProvider);
    Provider<CompletableTimer> completableTimerProvider =
        (Provider) CacheClearUseCase_Factory.create(contextProvider, schedulerProvider);
    Provider<ChatPresenter> chatPresenterProvider = (Provider) ChatDetailsPresenterFactory.create(
        MembersInjectors.noOp(), callbackRegistryProvider, contextProvider);

    Provider<SupportChatFeature> supportChatFeatureProvider = ChatStoreFactory.create(
        chatIdProvider,
        chatPresenterProvider,
        analyticsProvider,
        schedulerProvider,
        counterSourceProvider,
        messageRepositoryProvider,
        callRepositoryProvider,
        itemRepositoryProvider,
        syncStatusSourceProvider,
        completableTimerProvider,
        EditDraftUseCase_Factory.create(messageRepositoryProvider),
        CancelAssistanceUseCase_Factory.create(assistanceProvider),
        StopAssistanceUseCase_Factory.create(assistanceProvider),
        MessageTruncator_Factory.getInstance(),
        ChatMessageSender_Factory.create(clockSourceProvider, settingsRepositoryProvider, messageRepositoryProvider,
            callRepositoryProvider, assistanceProvider),
        MarkConversationReadUseCase_Factory.create(callRepositoryProvider, messageRepositoryProvider),
        MessageLengthCheckUseCase_Factory.getInstance(),
        MessageSendabilityUseCase_Factory.getInstance(),
        TypingIndicatorUseCase_Factory.create(assistanceProvider, schedulerProvider),
        AssistanceResetUseCase_Factory.create(assistanceProvider),
        AssistanceMessagesSender_Factory.create(assistanceProvider, messageRepositoryProvider),
        MarkMessagesReadUseCase_Factory.create(messageRepositoryProvider),
        ForwardMessagesUseCase_Factory.create(clockSourceProvider, settingsRepositoryProvider, messageRepositoryProvider,
            callRepositoryProvider, delaySchedulerProvider));
    Provider<StringResolver> stringResolverProvider = (Provider) ChatSupportViewFactory.create(contextProvider);
    Provider<ChatWithSupportPresenter> presenterProvider = DoubleCheck.provider(ChatPresenterFactory.create(
        MembersInjectors.<ChatWithSupportPresenter>noOp(), stringResolverProvider, supportChatFeatureProvider));

    this.supportChatFragmentMembersInjector = ChatDetailsFragmentMembersInjector.create(callbackRegistryProvider);
    this.supportChatViewMembersInjector = ChatDetailsActivityMembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(SupportChatFragment chatFragment) {
    supportChatFragmentMembersInjector.injectMembers(chatFragment);
  }

  @Override
  public void inject(SupportChatView chatActivity) {
    supportChatViewMembersInjector.injectMembers(chatActivity);
  }

  public static final class Builder implements ChatDetailsComponent.Builder {
    private Context context;

    private Long chatId;

    private Builder() {}

    /**
     * The application context, for the database, the assistance chat and the string resources.
     */
    public Builder context(Context context) {
      this.context = context.getApplicationContext();
      return this;
    }

    @Override
    public Builder chatId(long id) {
      this.chatId = id;
      return this;
    }

    @Override
    public ChatDetailsComponent build() {
      return load();
    }

    @Override
    public ChatDetailsComponent load() {
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      if (chatId == null) {
        throw new IllegalStateException("chatId must be set");
      }
      return new DaggerChatDetailsComponent(this);
    }
  }
}
