package com.solvarel.chat.details.support.mvi

import com.jaldatro.android.analytics.core.AnalyticsKit
import com.jaldatro.android.analytics.core.events.CmsEvent
import com.seldario.Some
import com.solrevik.button.db.model.MessageItem
import com.solrevik.button.stories.common.AnalyticsContract
import com.solvarel.chat.details.support.ChatPresenter
import com.solvarel.chat.details.support.usecases.AssistanceMessagesSender
import com.solvarel.chat.details.support.usecases.AssistanceResetUseCase
import com.solvarel.chat.details.support.usecases.CancelAssistanceUseCase
import com.solvarel.chat.details.support.usecases.ChatMessageSender
import com.solvarel.chat.details.support.usecases.CompletableTimer
import com.solvarel.chat.details.support.usecases.EditDraftUseCase
import com.solvarel.chat.details.support.usecases.ForwardMessagesUseCase
import com.solvarel.chat.details.support.usecases.MarkConversationReadUseCase
import com.solvarel.chat.details.support.usecases.MarkMessagesReadUseCase
import com.solvarel.chat.details.support.usecases.MessageLengthCheckUseCase
import com.solvarel.chat.details.support.usecases.MessageSendabilityUseCase
import com.solvarel.chat.details.support.usecases.MessageTruncator
import com.solvarel.chat.details.support.usecases.StopAssistanceUseCase
import com.solvarel.chat.details.support.usecases.TypingIndicatorUseCase
import com.solvarel.common.mvi.Processor
import com.solvarel.repositories.CallRepository
import com.solvarel.repositories.CounterSource
import com.solvarel.repositories.ItemRepository
import com.solvarel.repositories.MessageRepository
import com.solvarel.sync.SyncStatusSource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import org.greenrobot.greendao.query.LazyList

/**
 * Processor of the chat with support: runs the use cases for each [SupportAction] and reports what changed as
 * [ChatWithSupportAction] results. It keeps the chat's latest messages, the draft, the search and the selection.
 * Database and network work runs on [scheduler].
 */
internal class SupportChatFeature(
        private val chatId: Long,
        private val chatPresenter: ChatPresenter,
        private val analytics: AnalyticsKit,
        private val scheduler: Scheduler,
        private val assistanceState: CounterSource,
        private val messageRepository: MessageRepository,
        @Suppress("unused") private val conversationRepository: CallRepository,
        @Suppress("unused") private val offerRepository: ItemRepository,
        private val connectivity: SyncStatusSource,
        private val currentConversationSetter: CompletableTimer,
        private val editDraftUseCase: EditDraftUseCase,
        private val cancelAssistanceUseCase: CancelAssistanceUseCase,
        private val stopAssistanceUseCase: StopAssistanceUseCase,
        private val messageTruncator: MessageTruncator,
        private val chatMessageSender: ChatMessageSender,
        private val markConversationReadUseCase: MarkConversationReadUseCase,
        private val messageLengthCheckUseCase: MessageLengthCheckUseCase,
        private val messageSendabilityUseCase: MessageSendabilityUseCase,
        private val typingIndicatorUseCase: TypingIndicatorUseCase,
        private val assistanceResetUseCase: AssistanceResetUseCase,
        private val assistanceMessagesSender: AssistanceMessagesSender,
        private val deleteMessagesUseCase: MarkMessagesReadUseCase,
        private val forwardMessagesUseCase: ForwardMessagesUseCase
) : Processor<SupportAction, ChatWithSupportAction> {

    private val search = MessageSearch()

    @Volatile
    private var messages: LazyList<MessageItem>? = null

    @Volatile
    private var draftText: CharSequence = ""

    /** Id of the stored draft message of this chat, once the draft has been read. */
    @Volatile
    private var draftId: Long? = null

    private val selectedIds = LinkedHashSet<Long>()

    override fun transformer(): ObservableTransformer<in SupportAction, out ChatWithSupportAction> =
            ObservableTransformer { actions ->
                actions.publish { shared ->
                    Observable.merge(listOf(
                            shared.ofType(SupportAction.Initialize::class.java).switchMap { open() },
                            shared.ofType(SupportAction.Refresh::class.java).switchMapSingle { loadInitialState() },
                            shared.ofType(SupportAction.DraftMessageChanged::class.java).switchMap { draftChanged(it.draftMessage) },
                            shared.ofType(SupportAction.SendDraftMessage::class.java).concatMap { send(it.draftMessage) },
                            shared.ofType(SupportAction.CropDraftMessage::class.java).concatMap { crop(it.draftMessage) },
                            shared.ofType(SupportAction.Open::class.java).concatMap { abilityToSend(draftText, false).toObservable() },
                            shared.ofType(SupportAction.SearchMessage::class.java).map { searchMessages(it.searchQuery) },
                            shared.ofType(SupportAction.Resume::class.java).map { navigateSearch(true) },
                            shared.ofType(SupportAction.Pause::class.java).map { navigateSearch(false) },
                            shared.ofType(SupportAction.SelectOrDeselectItem::class.java).map { toggleSelection(it.messageId) },
                            shared.ofType(SupportAction.Reset::class.java).map { clearSelection() },
                            shared.ofType(SupportAction.Submit::class.java).concatMap {
                                withSelection { ids -> deleteMessagesUseCase.markRead(ids) }
                            },
                            shared.ofType(SupportAction.Attach::class.java).concatMap {
                                withSelection { ids -> assistanceMessagesSender.sendMessages(ids) }
                            },
                            shared.ofType(SupportAction.Back::class.java).concatMap {
                                navigation { chatPresenter.forwardMessages(selection()) }
                            },
                            shared.ofType(SupportAction.ForwardSelectedMessages::class.java).concatMap { forward(it.conversationId) },
                            shared.ofType(SupportAction.Dismiss::class.java).concatMap {
                                navigation { chatPresenter.showClearConversationDialog(chatId) }
                            },
                            shared.ofType(SupportAction.ShowOffer::class.java).concatMap { effect(Completable.fromAction { logOfferClick(it.offerId) }) },
                            shared.ofType(SupportAction.Retry::class.java).concatMap { effect(leave()) },
                            shared.ofType(SupportAction.Close::class.java).concatMap { effect(stopAssistanceUseCase.stopAssistance()) }
                    ))
                }
            }

    /**
     * Opening the chat connects the assistance, makes this chat the current one (its notifications are dropped)
     * and marks it read; then the messages and the assistance state are followed until the next Initialize.
     * When the connection comes back the assistance is connected again.
     */
    private fun open(): Observable<ChatWithSupportAction> {
        val opening = Completable.mergeDelayError(listOf(
                cancelAssistanceUseCase.cancelAssistance(),
                currentConversationSetter.timer(chatId, scheduler),
                markConversationReadUseCase.markConversationRead(chatId)
        )).subscribeOn(scheduler).onErrorComplete()
                .andThen(Observable.just<ChatWithSupportAction>(ChatWithSupportAction.ConversationOpened))

        val messageUpdates = messageRepository.observeMessagePage(chatId)
                .subscribeOn(scheduler)
                .map<ChatWithSupportAction> { items -> messagesChanged(items) }

        val stateUpdates = assistanceState.observeCount()
                .switchMapSingle { abilityToSend(draftText, false) }

        val reconnects = connectivity.observeStatus()
                .distinctUntilChanged()
                .skip(1)
                .filter { connected -> connected }
                .flatMapCompletable { cancelAssistanceUseCase.cancelAssistance().onErrorComplete() }
                .toObservable<ChatWithSupportAction>()

        return Observable.merge(opening, messageUpdates, stateUpdates, reconnects)
    }

    /** Leaving the chat stops the typing indicator, and no chat is the current one any more. */
    private fun leave(): Completable = Completable.mergeDelayError(listOf(
            assistanceResetUseCase.resetAssistance(),
            currentConversationSetter.timer(-1L, scheduler)))

    /** The stored draft, the assistance state and whether the draft can be sent. */
    private fun loadInitialState(): Single<ChatWithSupportAction> =
            messageRepository.observeMessageList(chatId)
                    .subscribeOn(scheduler)
                    .first(com.seldario.None)
                    .map { draft ->
                        val item = (draft as? Some<MessageItem>)?.value
                        draftId = item?.id
                        draftText = item?.text ?: ""
                        draftText
                    }
                    .onErrorReturnItem("")
                    .flatMap { text ->
                        currentAssistanceState().flatMap { state ->
                            Single.zip(
                                    messageSendabilityUseCase.isMessageSendable(text, state),
                                    messageLengthCheckUseCase.checkLength(text),
                                    io.reactivex.functions.BiFunction<Boolean, Boolean, ChatWithSupportAction> { sendable, tooLong ->
                                        ChatWithSupportAction.InitialState(sendable, text, tooLong, state)
                                    })
                        }
                    }

    /**
     * Each edit is stored in the draft and shown to the support as typing; the result tells whether the text
     * can be sent and whether it is over the length limit.
     */
    private fun draftChanged(text: CharSequence): Observable<ChatWithSupportAction> {
        draftText = text
        val store = draftId?.let { id -> editDraftUseCase.updateDraft(id, text) } ?: Completable.complete()
        val sideEffects = Completable.mergeDelayError(listOf(store, typingIndicatorUseCase.runTypingIndicator()))
                .subscribeOn(scheduler)
                .onErrorComplete()
                .toObservable<ChatWithSupportAction>()
        return Observable.merge(abilityToSend(text, null).toObservable(), sideEffects)
    }

    /**
     * A text over the limit only raises the too-long flag (the view offers to crop it); a text that is not
     * sendable (empty, or the support not connected) is refused. A sent text empties the draft.
     */
    private fun send(text: CharSequence): Observable<ChatWithSupportAction> =
            messageLengthCheckUseCase.checkLength(text).flatMapObservable { tooLong ->
                if (tooLong) {
                    abilityToSend(text, true).toObservable()
                } else {
                    currentAssistanceState()
                            .flatMap { state -> messageSendabilityUseCase.isMessageSendable(text, state) }
                            .flatMapObservable { sendable ->
                                if (!sendable) {
                                    Observable.empty<ChatWithSupportAction>()
                                } else {
                                    chatMessageSender.sendTextMessage(chatId, text)
                                            .andThen(Completable.defer {
                                                draftText = ""
                                                draftId?.let { id -> editDraftUseCase.updateDraft(id, "").onErrorComplete() }
                                                        ?: Completable.complete()
                                            })
                                            .subscribeOn(scheduler)
                                            .andThen(Observable.just<ChatWithSupportAction>(ChatWithSupportAction.NavigateBackClicked))
                                            .onErrorResumeNext(Observable.empty())
                                }
                            }
                }
            }

    private fun crop(text: CharSequence): Observable<ChatWithSupportAction> =
            messageTruncator.truncate(text)
                    .map<ChatWithSupportAction> { cropped ->
                        draftText = cropped
                        ChatWithSupportAction.DraftMessageChanged(cropped)
                    }
                    .toObservable()

    /** [tooLong] null: checked from the text. */
    private fun abilityToSend(text: CharSequence, tooLong: Boolean?): Single<ChatWithSupportAction> =
            currentAssistanceState().flatMap { state ->
                Single.zip(
                        messageSendabilityUseCase.isMessageSendable(text, state),
                        if (tooLong == null) messageLengthCheckUseCase.checkLength(text) else Single.just(tooLong),
                        io.reactivex.functions.BiFunction<Boolean, Boolean, ChatWithSupportAction> { sendable, isTooLong ->
                            ChatWithSupportAction.AbilityToSendMessageChanged(sendable, isTooLong, state)
                        })
            }

    /** The state is 0 (disconnected) until the assistance has reported one. */
    private fun currentAssistanceState(): Single<Int> = assistanceState.fetchCount().onErrorReturnItem(0)

    private fun messagesChanged(items: LazyList<MessageItem>): ChatWithSupportAction {
        messages = items
        search.updateSearch(search.searchText, items)
        return searchResult(items)
    }

    /** Before the messages are loaded only the search position is reported. */
    private fun searchMessages(query: CharSequence): ChatWithSupportAction {
        val items = messages
        search.updateSearch(query, items ?: emptyList())
        return if (items == null) {
            ChatWithSupportAction.SearchNavigationChanged(search.currentIndex, search.hasPrevious(), search.hasNext())
        } else {
            searchResult(items)
        }
    }

    private fun searchResult(items: LazyList<MessageItem>): ChatWithSupportAction =
            ChatWithSupportAction.MessagesChanged(search.searchText, search.currentIndex, search.matches,
                    search.hasPrevious(), search.hasNext(), items)

    /** Up (forward) goes to the earlier match, down (backward) to the later one. */
    private fun navigateSearch(forward: Boolean): ChatWithSupportAction {
        if (forward) search.previous() else search.next()
        return ChatWithSupportAction.SearchNavigationChanged(search.currentIndex, search.hasPrevious(), search.hasNext())
    }

    private fun toggleSelection(messageId: Long): ChatWithSupportAction = synchronized(selectedIds) {
        if (!selectedIds.remove(messageId)) {
            selectedIds.add(messageId)
        }
        selectionChanged()
    }

    private fun clearSelection(): ChatWithSupportAction = synchronized(selectedIds) {
        selectedIds.clear()
        selectionChanged()
    }

    private fun selection(): List<Long> = synchronized(selectedIds) { selectedIds.toList() }

    /** Resending is offered when a selected message is one that the assistance sender resends. */
    private fun selectionChanged(): ChatWithSupportAction {
        val ids = selectedIds.toList()
        val resendEnabled = (messages ?: emptyList<MessageItem>()).any { it.id in ids && it.kind == 3 && it.typeCode != null && it.isMediaType }
        return ChatWithSupportAction.SelectionChanged(resendEnabled, ids)
    }

    private fun withSelection(work: (List<Long>) -> Completable): Observable<ChatWithSupportAction> {
        val ids = selection()
        return work(ids).subscribeOn(scheduler).onErrorComplete()
                .andThen(Observable.fromCallable { clearSelection() })
    }

    private fun forward(conversationId: Long): Observable<ChatWithSupportAction> {
        val ids = selection()
        return forwardMessagesUseCase.forwardMessages(conversationId, ids)
                .subscribeOn(scheduler)
                .andThen(Observable.just<ChatWithSupportAction>(ChatWithSupportAction.ForwardClicked))
                .onErrorReturnItem(ChatWithSupportAction.NavigateForwardClicked)
                .concatWith(Observable.fromCallable { clearSelection() })
    }

    private fun logOfferClick(offerId: String) {
        analytics.logCmsEvent(CmsEvent("CLICK_VIEW", offerId, "" + chatId, CmsEvent.EventType.OFFER, "",
                AnalyticsContract.ContentType.SUPPORT_CHAT.contentTypeName, CmsEvent.EventContentType.TEXT, ""))
    }

    private fun effect(work: Completable): Observable<ChatWithSupportAction> =
            work.subscribeOn(scheduler).onErrorComplete().toObservable()

    /** Navigation runs on the thread of the intention (the main thread). */
    private fun navigation(command: () -> Unit): Observable<ChatWithSupportAction> =
            Completable.fromAction(command).onErrorComplete().toObservable()
}
