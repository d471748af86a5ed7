/*
 * Assembles a SupportChatFeature from twenty-three Dagger providers. Nine cover the chat id,
 * presenter, analytics kit, scheduler, four repository-package types and the sync status source.
 * Fourteen supply types from the usecases package. The constructor stores each provider, and get
 * and create() read every provider once and pass the values by position to the SupportChatFeature
 * constructor. The static create builds the factory itself. Nothing is cached, so each get yields
 * a new feature holding whatever the providers hand out at that moment.
 */
package com.solvarel.chat.details.support.mvi;

import com.solvarel.chat.details.support.ChatPresenter;
import com.solvarel.chat.details.support.usecases.AssistanceMessagesSender;
import com.solvarel.chat.details.support.usecases.AssistanceResetUseCase;
import com.solvarel.chat.details.support.usecases.CancelAssistanceUseCase;
import com.solvarel.chat.details.support.usecases.ChatMessageSender;
import com.solvarel.chat.details.support.usecases.CompletableTimer;
import com.solvarel.chat.details.support.usecases.EditDraftUseCase;
import com.solvarel.chat.details.support.usecases.ForwardMessagesUseCase;
import com.solvarel.chat.details.support.usecases.MarkConversationReadUseCase;
import com.solvarel.chat.details.support.usecases.MarkMessagesReadUseCase;
import com.solvarel.chat.details.support.usecases.MessageLengthCheckUseCase;
import com.solvarel.chat.details.support.usecases.MessageSendabilityUseCase;
import com.solvarel.chat.details.support.usecases.MessageTruncator;
import com.solvarel.chat.details.support.usecases.StopAssistanceUseCase;
import com.solvarel.chat.details.support.usecases.TypingIndicatorUseCase;
import com.solvarel.repositories.CallRepository;
import com.solvarel.repositories.CounterSource;
import com.solvarel.repositories.ItemRepository;
import com.solvarel.repositories.MessageRepository;
import com.solvarel.sync.SyncStatusSource;

import com.jaldatro.android.analytics.core.AnalyticsKit;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ChatStoreFactory implements Factory<SupportChatFeature> {
    /**
     * Boxed Long id passed as the first constructor argument. The provider is read on every
     * create, so a binding whose value changes yields features with different ids.
     */
    private final Provider<Long> chatId;
    private final Provider<ChatPresenter> chatDataProvider;
    private final Provider<AnalyticsKit> analyticsTracker;
    private final Provider<Scheduler> scheduler;
    /**
     * Go by the declared Provider type, not the field name, when changing wiring: chatRepository
     * supplies a CounterSource, contactRepository a CallRepository and settingsRepository an
     * ItemRepository.
     */
    private final Provider<CounterSource> chatRepository;
    private final Provider<MessageRepository> messageRepository;
    private final Provider<CallRepository> contactRepository;
    private final Provider<ItemRepository> settingsRepository;
    private final Provider<SyncStatusSource> syncManager;

    /**
     * The fourteen use-case fields likewise have names that do not follow their types. For
     * example, observeChatUseCase holds a CompletableTimer, sendMessageUseCase a
     * CancelAssistanceUseCase and markAsReadUseCase a ChatMessageSender. Their declaration order
     * is the order create passes them on, so keep the fields, the constructor parameters and the
     * create arguments aligned.
     */
    private final Provider<CompletableTimer> observeChatUseCase;
    private final Provider<EditDraftUseCase> loadChatUseCase;
    private final Provider<CancelAssistanceUseCase> sendMessageUseCase;
    private final Provider<StopAssistanceUseCase> deleteMessageUseCase;
    private final Provider<MessageTruncator> forwardMessageUseCase;
    private final Provider<ChatMessageSender> markAsReadUseCase;
    private final Provider<MarkConversationReadUseCase> attachFileUseCase;
    private final Provider<MessageLengthCheckUseCase> loadHistoryUseCase;
    private final Provider<MessageSendabilityUseCase> toggleNotificationsUseCase;
    private final Provider<TypingIndicatorUseCase> clearChatUseCase;
    private final Provider<AssistanceResetUseCase> reportUserUseCase;
    private final Provider<AssistanceMessagesSender> resendMessageUseCase;
    private final Provider<MarkMessagesReadUseCase> copyMessageUseCase;
    private final Provider<ForwardMessagesUseCase> updateStatusUseCase;

    /**
     * All twenty-three Provider parameters have distinct type arguments, so swapping two of them
     * in a call fails to compile. The asserts reject nulls only when the JVM runs with assertions
     * enabled; otherwise a null provider surfaces as a NullPointerException on the first get.
     */
    public ChatStoreFactory(Provider<Long> chatId, Provider<ChatPresenter> chatDataProvider, Provider<AnalyticsKit> analyticsTracker, Provider<Scheduler> scheduler, Provider<CounterSource> chatRepository, Provider<MessageRepository> messageRepository, Provider<CallRepository> contactRepository, Provider<ItemRepository> settingsRepository, Provider<SyncStatusSource> syncManager, Provider<CompletableTimer> observeChatUseCase, Provider<EditDraftUseCase> loadChatUseCase, Provider<CancelAssistanceUseCase> sendMessageUseCase, Provider<StopAssistanceUseCase> deleteMessageUseCase, Provider<MessageTruncator> forwardMessageUseCase, Provider<ChatMessageSender> markAsReadUseCase, Provider<MarkConversationReadUseCase> attachFileUseCase, Provider<MessageLengthCheckUseCase> loadHistoryUseCase, Provider<MessageSendabilityUseCase> toggleNotificationsUseCase, Provider<TypingIndicatorUseCase> clearChatUseCase, Provider<AssistanceResetUseCase> reportUserUseCase, Provider<AssistanceMessagesSender> resendMessageUseCase, Provider<MarkMessagesReadUseCase> copyMessageUseCase, Provider<ForwardMessagesUseCase> updateStatusUseCase) {
        assert chatId != null;
        this.chatId = chatId;
        assert chatDataProvider != null;
        this.chatDataProvider = chatDataProvider;
        assert analyticsTracker != null;
        this.analyticsTracker = analyticsTracker;
        assert scheduler != null;
        this.scheduler = scheduler;
        assert chatRepository != null;
        this.chatRepository = chatRepository;
        assert messageRepository != null;
        this.messageRepository = messageRepository;
        assert contactRepository != null;
        this.contactRepository = contactRepository;
        assert settingsRepository != null;
        this.settingsRepository = settingsRepository;
        assert syncManager != null;
        this.syncManager = syncManager;
        assert observeChatUseCase != null;
        this.observeChatUseCase = observeChatUseCase;
        assert loadChatUseCase != null;
        this.loadChatUseCase = loadChatUseCase;
        assert sendMessageUseCase != null;
        this.sendMessageUseCase = sendMessageUseCase;
        assert deleteMessageUseCase != null;
        this.deleteMessageUseCase = deleteMessageUseCase;
        assert forwardMessageUseCase != null;
        this.forwardMessageUseCase = forwardMessageUseCase;
        assert markAsReadUseCase != null;
        this.markAsReadUseCase = markAsReadUseCase;
        assert attachFileUseCase != null;
        this.attachFileUseCase = attachFileUseCase;
        assert loadHistoryUseCase != null;
        this.loadHistoryUseCase = loadHistoryUseCase;
        assert toggleNotificationsUseCase != null;
        this.toggleNotificationsUseCase = toggleNotificationsUseCase;
        assert clearChatUseCase != null;
        this.clearChatUseCase = clearChatUseCase;
        assert reportUserUseCase != null;
        this.reportUserUseCase = reportUserUseCase;
        assert resendMessageUseCase != null;
        this.resendMessageUseCase = resendMessageUseCase;
        assert copyMessageUseCase != null;
        this.copyMessageUseCase = copyMessageUseCase;
        assert updateStatusUseCase != null;
        this.updateStatusUseCase = updateStatusUseCase;
    }

    /**
     * Delegates to create() and adds nothing, so every call builds a fresh feature.
     */
    @Override
    public SupportChatFeature get() {
        return create();
    }

    /**
     * Java evaluates the arguments left to right, so the providers are read in exactly this order,
     * with one get each. If a provider throws, the providers after it are not read and no feature
     * is built. Positions here are bound to the SupportChatFeature constructor, so a new
     * dependency needs the field, the constructor parameter, this argument and the static create
     * changed in the same slot.
     */
    public SupportChatFeature create() {
        return new SupportChatFeature(
                chatId.get(),
                chatDataProvider.get(),
                analyticsTracker.get(),
                scheduler.get(),
                chatRepository.get(),
                messageRepository.get(),
                contactRepository.get(),
                settingsRepository.get(),
                syncManager.get(),
                observeChatUseCase.get(),
                loadChatUseCase.get(),
                sendMessageUseCase.get(),
                deleteMessageUseCase.get(),
                forwardMessageUseCase.get(),
                markAsReadUseCase.get(),
                attachFileUseCase.get(),
                loadHistoryUseCase.get(),
                toggleNotificationsUseCase.get(),
                clearChatUseCase.get(),
                reportUserUseCase.get(),
                resendMessageUseCase.get(),
                copyMessageUseCase.get(),
                updateStatusUseCase.get()
        );
    }

    /**
     * Static creator that takes the same twenty-three providers in constructor order. The
     * no-argument create() builds a feature, while this overload builds the factory.
     */
    public static Factory<SupportChatFeature> create(Provider<Long> chatId, Provider<ChatPresenter> chatDataProvider, Provider<AnalyticsKit> analyticsTracker, Provider<Scheduler> scheduler, Provider<CounterSource> chatRepository, Provider<MessageRepository> messageRepository, Provider<CallRepository> contactRepository, Provider<ItemRepository> settingsRepository, Provider<SyncStatusSource> syncManager, Provider<CompletableTimer> observeChatUseCase, Provider<EditDraftUseCase> loadChatUseCase, Provider<CancelAssistanceUseCase> sendMessageUseCase, Provider<StopAssistanceUseCase> deleteMessageUseCase, Provider<MessageTruncator> forwardMessageUseCase, Provider<ChatMessageSender> markAsReadUseCase, Provider<MarkConversationReadUseCase> attachFileUseCase, Provider<MessageLengthCheckUseCase> loadHistoryUseCase, Provider<MessageSendabilityUseCase> toggleNotificationsUseCase, Provider<TypingIndicatorUseCase> clearChatUseCase, Provider<AssistanceResetUseCase> reportUserUseCase, Provider<AssistanceMessagesSender> resendMessageUseCase, Provider<MarkMessagesReadUseCase> copyMessageUseCase, Provider<ForwardMessagesUseCase> updateStatusUseCase) {
        return new ChatStoreFactory(chatId, chatDataProvider, analyticsTracker, scheduler, chatRepository, messageRepository, contactRepository, settingsRepository, syncManager, observeChatUseCase, loadChatUseCase, sendMessageUseCase, deleteMessageUseCase, forwardMessageUseCase, markAsReadUseCase, attachFileUseCase, loadHistoryUseCase, toggleNotificationsUseCase, clearChatUseCase, reportUserUseCase, resendMessageUseCase, copyMessageUseCase, updateStatusUseCase);
    }
}
