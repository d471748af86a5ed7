/*
 * Dagger factory that assembles a ChatSummaryActor from seventeen providers: seven repositories,
 * five conversation use cases plus a MuteChatUseCase, a ChatsPresenceSource, a ChatRouter, an
 * AnalyticsKit and a Scheduler. Providers are stored at construction and only resolved in get(),
 * so no dependency is created until an actor is requested. Each get() call resolves every provider
 * again and builds a new actor; whether the repositories and use cases inside are shared depends
 * on their own Dagger bindings.
 */
package com.solvarel.home.chat.model;

import com.solvarel.home.chat.bl.usecases.ConversationArchiveUseCase;
import com.solvarel.home.chat.bl.usecases.ConversationClearUseCase;
import com.solvarel.home.chat.bl.usecases.ConversationHideUseCase;
import com.solvarel.home.chat.bl.usecases.ConversationNotifyUseCase;
import com.solvarel.home.chat.bl.usecases.ConversationRefreshUseCase;
import com.solvarel.home.chat.bl.usecases.MuteChatUseCase;
import com.solvarel.repositories.ContactsFeedRepository;
import com.solvarel.repositories.ContactsRepository;
import com.solvarel.repositories.ConversationRepository;
import com.solvarel.repositories.FeedItemRepository;
import com.solvarel.repositories.FormRepository;
import com.solvarel.repositories.ItemRepository;
import com.solvarel.repositories.SettingsRepository;
import com.jaldatro.android.analytics.core.AnalyticsKit;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ChatModelFactory implements Factory<ChatSummaryActor> {
  /**
   * Provider fields are named independently of their types; the type is what decides which
   * dependency each one carries.
   */
  private final Provider<ConversationRepository> chatRepositoryProvider;

  private final Provider<FormRepository> profileRepositoryProvider;

  private final Provider<ContactsFeedRepository> contactsRepositoryProvider;

  private final Provider<ItemRepository> syncRepositoryProvider;

  private final Provider<FeedItemRepository> sessionRepositoryProvider;

  private final Provider<ContactsRepository> accountRepositoryProvider;

  private final Provider<SettingsRepository> localRepositoryProvider;

  /**
   * The five use case providers that follow, plus this one, are each typed by a distinct
   * interface, so each must be bound separately in the graph.
   */
  private final Provider<MuteChatUseCase> muteUseCaseProvider;

  private final Provider<ConversationArchiveUseCase> archiveUseCaseProvider;

  private final Provider<ConversationRefreshUseCase> deleteUseCaseProvider;

  private final Provider<ConversationNotifyUseCase> notifyUseCaseProvider;

  private final Provider<ConversationHideUseCase> hideUseCaseProvider;

  private final Provider<ConversationClearUseCase> clearUseCaseProvider;

  /**
   * Supplies the source of the chats-exist stream.
   */
  private final Provider<ChatsPresenceSource> hasChatsUseCaseProvider;

  private final Provider<ChatRouter> statePresenterProvider;

  private final Provider<AnalyticsKit> analyticsProvider;

  /**
   * Scheduler handed to the actor unchanged; which scheduler it is comes from the binding.
   */
  private final Provider<Scheduler> schedulerProvider;

  /**
   * Parameters arrive in the same order as the fields and as the ChatSummaryActor constructor
   * arguments, so adding or removing a dependency means editing the field, this constructor,
   * create() and get() together.
   */
  public ChatModelFactory(
      Provider<ConversationRepository> chatRepositoryProvider,
      Provider<FormRepository> profileRepositoryProvider,
      Provider<ContactsFeedRepository> contactsRepositoryProvider,
      Provider<ItemRepository> syncRepositoryProvider,
      Provider<FeedItemRepository> sessionRepositoryProvider,
      Provider<ContactsRepository> accountRepositoryProvider,
      Provider<SettingsRepository> localRepositoryProvider,
      Provider<MuteChatUseCase> muteUseCaseProvider,
      Provider<ConversationArchiveUseCase> archiveUseCaseProvider,
      Provider<ConversationRefreshUseCase> deleteUseCaseProvider,
      Provider<ConversationNotifyUseCase> notifyUseCaseProvider,
      Provider<ConversationHideUseCase> hideUseCaseProvider,
      Provider<ConversationClearUseCase> clearUseCaseProvider,
      Provider<ChatsPresenceSource> hasChatsUseCaseProvider,
      Provider<ChatRouter> statePresenterProvider,
      Provider<AnalyticsKit> analyticsProvider,
      Provider<Scheduler> schedulerProvider) {
    // Each check is an assert, enforced only when assertions are enabled; otherwise a null
    // provider is stored and the failure shows up as a NullPointerException during get().
    assert chatRepositoryProvider != null;
    this.chatRepositoryProvider = chatRepositoryProvider;
    assert profileRepositoryProvider != null;
    this.profileRepositoryProvider = profileRepositoryProvider;
    assert contactsRepositoryProvider != null;
    this.contactsRepositoryProvider = contactsRepositoryProvider;
    assert syncRepositoryProvider != null;
    this.syncRepositoryProvider = syncRepositoryProvider;
    assert sessionRepositoryProvider != null;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert localRepositoryProvider != null;
    this.localRepositoryProvider = localRepositoryProvider;
    assert muteUseCaseProvider != null;
    this.muteUseCaseProvider = muteUseCaseProvider;
    assert archiveUseCaseProvider != null;
    this.archiveUseCaseProvider = archiveUseCaseProvider;
    assert deleteUseCaseProvider != null;
    this.deleteUseCaseProvider = deleteUseCaseProvider;
    assert notifyUseCaseProvider != null;
    this.notifyUseCaseProvider = notifyUseCaseProvider;
    assert hideUseCaseProvider != null;
    this.hideUseCaseProvider = hideUseCaseProvider;
    assert clearUseCaseProvider != null;
    this.clearUseCaseProvider = clearUseCaseProvider;
    assert hasChatsUseCaseProvider != null;
    this.hasChatsUseCaseProvider = hasChatsUseCaseProvider;
    assert statePresenterProvider != null;
    this.statePresenterProvider = statePresenterProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ChatSummaryActor get() {
    // Arguments are passed positionally, repositories first, then use cases, then presence source,
    // router, analytics and scheduler, matching the constructor's order; a reordering that still
    // type-checks would silently wire the wrong dependency.
    return new ChatSummaryActor(
        chatRepositoryProvider.get(),
        profileRepositoryProvider.get(),
        contactsRepositoryProvider.get(),
        syncRepositoryProvider.get(),
        sessionRepositoryProvider.get(),
        accountRepositoryProvider.get(),
        localRepositoryProvider.get(),
        muteUseCaseProvider.get(),
        archiveUseCaseProvider.get(),
        deleteUseCaseProvider.get(),
        notifyUseCaseProvider.get(),
        hideUseCaseProvider.get(),
        clearUseCaseProvider.get(),
        hasChatsUseCaseProvider.get(),
        statePresenterProvider.get(),
        analyticsProvider.get(),
        schedulerProvider.get());
  }

  /**
   * Static entry point that forwards all seventeen providers, in the same order, to the
   * constructor.
   */
  public static Factory<ChatSummaryActor> create(
      Provider<ConversationRepository> chatRepositoryProvider,
      Provider<FormRepository> profileRepositoryProvider,
      Provider<ContactsFeedRepository> contactsRepositoryProvider,
      Provider<ItemRepository> syncRepositoryProvider,
      Provider<FeedItemRepository> sessionRepositoryProvider,
      Provider<ContactsRepository> accountRepositoryProvider,
      Provider<SettingsRepository> localRepositoryProvider,
      Provider<MuteChatUseCase> muteUseCaseProvider,
      Provider<ConversationArchiveUseCase> archiveUseCaseProvider,
      Provider<ConversationRefreshUseCase> deleteUseCaseProvider,
      Provider<ConversationNotifyUseCase> notifyUseCaseProvider,
      Provider<ConversationHideUseCase> hideUseCaseProvider,
      Provider<ConversationClearUseCase> clearUseCaseProvider,
      Provider<ChatsPresenceSource> hasChatsUseCaseProvider,
      Provider<ChatRouter> statePresenterProvider,
      Provider<AnalyticsKit> analyticsProvider,
      Provider<Scheduler> schedulerProvider) {
    return new ChatModelFactory(
        chatRepositoryProvider,
        profileRepositoryProvider,
        contactsRepositoryProvider,
        syncRepositoryProvider,
        sessionRepositoryProvider,
        accountRepositoryProvider,
        localRepositoryProvider,
        muteUseCaseProvider,
        archiveUseCaseProvider,
        deleteUseCaseProvider,
        notifyUseCaseProvider,
        hideUseCaseProvider,
        clearUseCaseProvider,
        hasChatsUseCaseProvider,
        statePresenterProvider,
        analyticsProvider,
        schedulerProvider);
  }
}
