/*
 * Turns a stream of chat-screen events into a stream of screen results for an MVI processor.
 * transformer() moves events onto the io scheduler and shares one subscription with publish. It
 * then routes each event subtype through its own ObservableTransformer and merges the outputs into
 * one stream. A Refresh starts four pipelines: chats, channels and main user; user-state flags;
 * loading state; and a reward use case. Other events run a use case and log analytics, or log and
 * call the router, and several emit nothing. observeChats and observeChannels build one combined
 * stream per list entry, so a change in any repository re-emits the whole list.
 */
package com.solvarel.home.chat.model

import com.seldario.None
import com.seldario.Some
import com.solrevik.button.stories.common.AnalyticsContract
import com.solvarel.common.extensions.castToList
import com.solvarel.common.mvi.Processor
import com.solvarel.home.chat.bl.usecases.ConversationArchiveUseCase
import com.solvarel.home.chat.bl.usecases.ConversationClearUseCase
import com.solvarel.home.chat.bl.usecases.ConversationHideUseCase
import com.solvarel.home.chat.bl.usecases.ConversationNotifyUseCase
import com.solvarel.home.chat.bl.usecases.ConversationRefreshUseCase
import com.solvarel.home.chat.bl.usecases.MuteChatUseCase
import com.solvarel.repositories.ConversationRepository
import com.solvarel.repositories.ContactsRepository
import com.solvarel.repositories.ContactsFeedRepository
import com.solvarel.repositories.FeedItemRepository
import com.solvarel.repositories.FormRepository
import com.solvarel.repositories.ItemRepository
import com.solvarel.repositories.SettingsRepository
import com.solvarel.repositories.entities.OfferSummary
import com.solvarel.repositories.entities.UserSummary
import com.jaldatro.android.analytics.core.AnalyticsKit
import com.jaldatro.android.analytics.core.events.CmsEvent
import com.jaldatro.android.analytics.core.events.ScreenEvent
import com.jaldatro.android.analytics.core.events.SelectContentEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import java.util.ArrayList
import kotlin.Pair

/**
 * The same ioScheduler is used for observeOn of incoming events and for subscribeOn of every
 * repository stream. As a result, use cases, analytics calls and router calls made from these
 * pipelines run on its threads.
 */
class ChatSummaryActor(private val chatRepo: ConversationRepository,
                       private val userRepo: FormRepository,
                       private val channelRepo: ContactsFeedRepository,
                       private val offerRepo: ItemRepository,
                       private val russiaOfferRepo: FeedItemRepository,
                       private val contactsRepo: ContactsRepository,
                       private val mainUserRepo: SettingsRepository,
                       private val deleteChatUseCase: MuteChatUseCase,
                       private val markChatChatReadUseCase: ConversationArchiveUseCase,
                       private val syncContactsUseCase: ConversationRefreshUseCase,
                       private val muteChatUseCase: ConversationNotifyUseCase,
                       private val unmuteChatUseCase: ConversationHideUseCase,
                       private val addRewardUseCase: ConversationClearUseCase,
                       private val backendReadyProvider: ChatsPresenceSource,
                       private val chatSummaryRouter: ChatRouter,
                       private val analytics: AnalyticsKit,
                       private val ioScheduler: Scheduler) : Processor<ChatEvent2, ChatSummaryResult> {

    /**
     * switchMap drops the previous subscription on each new Refresh and resubscribes.
     * combineLatest emits nothing until chats, channels and the main user have each emitted once.
     * After that it emits a fresh ChatsLoaded whenever any one of them changes.
     */
    private val subscribeToContentProcessor = ObservableTransformer<ChatEvent2.Refresh, ChatSummaryResult> { events ->
        events.switchMap {
            Observable.combineLatest(observeChats().subscribeOn(ioScheduler),
                    observeChannels().subscribeOn(ioScheduler),
                    mainUserRepo.observeCachedItems().subscribeOn(ioScheduler),
                    Function3<List<ChatData>, List<ChannelData>, UserSummary, ChatSummaryResult> { chats, channels, mainUser ->
                        ChatSummaryResult.ChatsLoaded(chats, channels, mainUser)
                    })
        }
    }

    private val subscribeToUserStateProcessor = ObservableTransformer<ChatEvent2.Refresh, ChatSummaryResult> { events ->
        events.switchMap {
            val contactsForms = userRepo.countForms()
            val chatsCount = chatRepo.countConversations()
            // This is true once contacts have changed or the contact store is empty. takeUntil
            // with a predicate passes the first true and then completes. Example: false, false,
            // true emits those three values and stops, so combineLatest below keeps true as the
            // last value for good.
            val contactsStartedSyncing = Observable.combineLatest(contactsRepo.observeContactsChanged(), contactsRepo.isContactsEmpty().toObservable(), object : BiFunction<Boolean, Boolean, Boolean> {
                override fun apply(t1: Boolean, t2: Boolean): Boolean {
                    return t1 || t2
                }
            })
                    .takeUntil { synchronizationStarted -> synchronizationStarted }
            // Example: 3 forms, 0 conversations and syncing not started give FlagsUpdated(true,
            // true, false). distinctUntilChanged drops a result equal to the one before, so
            // repeated counts with the same sign cause no re-emission.
            Observable.combineLatest(contactsForms.subscribeOn(ioScheduler),
                    chatsCount.subscribeOn(ioScheduler),
                    contactsStartedSyncing.subscribeOn(ioScheduler),
                    Function3<Int, Int, Boolean, ChatSummaryResult> { friendsCount, chatsTotal, contactsSynced ->
                        ChatSummaryResult.FlagsUpdated(friendsCount > 0, !contactsSynced, chatsTotal > 0)
                    })
                    .distinctUntilChanged()
        }
    }

    /**
     * flatMapCompletable runs each delete concurrently and logs the click only after that delete
     * completes. No result is emitted, so the list updates only through the repositories watched
     * by the content pipeline.
     */
    private val deleteChatProcessor = ObservableTransformer<ChatEvent2.Delete, ChatSummaryResult> { events ->
        events.flatMapCompletable { (userId) ->
            deleteChatUseCase.execute(userId).doOnComplete {
                analytics.logItemSelection(SelectContentEvent(AnalyticsContract.ID.CLICK_203.id,
                        AnalyticsContract.ContentType.CHATS_DELETE.contentTypeName))
            }
        }.toObservable()
    }

    /**
     * Works the same way as the delete pipeline, for Open events with their own use case and
     * analytics ids. It adds nothing to the result stream.
     */
    private val markChatReadProcessor = ObservableTransformer<ChatEvent2.Open, ChatSummaryResult> { events ->
        events.flatMapCompletable { (userId) ->
            markChatChatReadUseCase.execute(userId).doOnComplete {
                analytics.logItemSelection(SelectContentEvent(AnalyticsContract.ID.CLICK_202.id,
                        AnalyticsContract.ContentType.CHATS_MARK_READ.contentTypeName))
            }
        }.toObservable()
    }

    /**
     * Each Reset runs the sync use case. One LoadingStarted is emitted only after it completes;
     * the LoadingFinished transition comes from the loading pipeline.
     */
    private val syncContactsProcessor = ObservableTransformer<ChatEvent2.Reset, ChatSummaryResult> { events ->
        events.flatMapSingle {
            syncContactsUseCase.execute().toSingle<ChatSummaryResult> { ChatSummaryResult.LoadingStarted }
        }
    }

    /**
     * switchMap abandons a pending call when a newer ScrollPosition arrives. Success maps to
     * ChatOpened(userId) and an error to OfferOpened(userId). doOnSuccess sits after
     * onErrorReturn, so the analytics event is logged in both cases. concat then always appends
     * Dismissed after either result.
     */
    private val muteChatProcessor = ObservableTransformer<ChatEvent2.ScrollPosition, ChatSummaryResult> { events ->
        events.switchMap {
            // Destructuring takes the first two components of ScrollPosition, so their declaration
            // order decides which value becomes userId and which becomes position.
            val (userId, position) = it
            Observable.concat(muteChatUseCase.execute(userId, position)
                    .toSingle<ChatSummaryResult> { ChatSummaryResult.ChatOpened(userId) }
                    .onErrorReturn { ChatSummaryResult.OfferOpened(userId) }
                    .doOnSuccess {
                        analytics.logItemSelection(SelectContentEvent(AnalyticsContract.ID.CLICK_204.id,
                                AnalyticsContract.ContentType.CHATS_MUTE.contentTypeName))
                    }
                    .toObservable(),
                    Observable.just(ChatSummaryResult.Dismissed))
        }
    }

    /**
     * Follows the mute pipeline for Mute events, keyed by channelId. Success gives ChannelOpened,
     * an error gives OfferOpened, and Dismissed always follows. It logs the same analytics ids as
     * the mute pipeline.
     */
    private val unmuteChatProcessor = ObservableTransformer<ChatEvent2.Mute, ChatSummaryResult> { events ->
        events.switchMap { unmuteChat ->
            Observable.concat(unmuteChatUseCase.execute(unmuteChat.channelId)
                    .toSingle<ChatSummaryResult> { ChatSummaryResult.ChannelOpened(unmuteChat.channelId) }
                    .onErrorReturn { ChatSummaryResult.OfferOpened(unmuteChat.channelId) }
                    .doOnSuccess {
                        analytics.logItemSelection(SelectContentEvent(AnalyticsContract.ID.CLICK_204.id,
                                AnalyticsContract.ContentType.CHATS_MUTE.contentTypeName))
                    }
                    .toObservable(),
                    Observable.just(ChatSummaryResult.Dismissed))
        }
    }

    /**
     * The input type is the base event, but transformer() only feeds it Refresh events. Each
     * Refresh runs the reward use case and logs a screen view once it completes; it emits no
     * result.
     */
    private val firstActionProcessor = ObservableTransformer<ChatEvent2, ChatSummaryResult> { events ->
        events.flatMapCompletable {
            addRewardUseCase.execute().doOnComplete {
                analytics.logViewItem(ScreenEvent(AnalyticsContract.ContentType.CHAT_INDEX.contentTypeName,
                        AnalyticsContract.ContentType.CHAT.contentTypeName, AnalyticsContract.ID.SCREEN_1.id))
            }
        }.toObservable()
    }

    /**
     * Example: isLoading false and isBackendReady true give LoadingFinished. Any other pair, such
     * as true and true, gives LoadingStarted. distinctUntilChanged keeps repeated pairs from
     * re-emitting the same state.
     */
    private val subscribeToLoadingProcessor = ObservableTransformer<ChatEvent2.Refresh, ChatSummaryResult> { events ->
        events.switchMap {
            Observable.combineLatest(contactsRepo.observeContactsChanged(), backendReadyProvider.observeChatsExist(), BiFunction<Boolean, Boolean, ChatSummaryResult> { isLoading, isBackendReady ->
                if (!isLoading && isBackendReady) ChatSummaryResult.LoadingFinished else ChatSummaryResult.LoadingStarted
            })
                    .distinctUntilChanged()
        }
    }

    /**
     * fromAction runs on subscription, so the CMS event is logged before the router opens the
     * channel. Nothing is emitted to the result stream.
     */
    private val openChannelProcessor = ObservableTransformer<ChatEvent2.Leave, ChatSummaryResult> { events ->
        events.flatMapCompletable { (channelId) ->
            Completable.fromAction {
                // Concatenating with a string turns the numeric channelId into the text id the
                // event takes.
                analytics.logCmsEvent(CmsEvent("CLICK_VIEW", "" + channelId, "",
                CmsEvent.EventType.CHANNEL, "", AnalyticsContract.ContentType.CHAT_INDEX.contentTypeName,
                CmsEvent.EventContentType.TEXT, ""))
                chatSummaryRouter.openChannel(channelId)
            }
        }.toObservable()
    }

    /**
     * The four components are destructured in declaration order. Example: offerId 42 with type
     * "story" logs id "42" and STORY. An offerId of -1 is logged with an empty id, and any type
     * other than "story" logs OFFER.
     */
    private val openOfferProcessor = ObservableTransformer<ChatEvent2.OfferClicked, ChatSummaryResult> { events ->
        events.flatMapCompletable { (offerId, offerType, offerContentType, channelId) ->
            Completable.fromAction {
                analytics.logCmsEvent(CmsEvent("CLICK_VIEW",
                        if (offerId == -1L) "" else "" + offerId,
                        "" + channelId,
                if ("story" == offerType) CmsEvent.EventType.STORY else CmsEvent.EventType.OFFER, "",
                        AnalyticsContract.ContentType.CHAT_INDEX.contentTypeName, offerContentType, ""))
                // Navigation uses channelId, not offerId, so the offer fields only affect the
                // analytics event.
                chatSummaryRouter.openChat(channelId)
            }
        }.toObservable()
    }

    /**
     * The Start, OfferLoaded, ChannelLoaded and Stop pipelines only call the router once per
     * event. They log nothing and emit no results.
     */
    private val openChooseFriendsProcessor = ObservableTransformer<ChatEvent2.Start, ChatSummaryResult> { events ->

        events.flatMapCompletable {
            Completable.fromAction { chatSummaryRouter.openChatList() }
        }.toObservable()
    }

    private val openSdkOfferProcessor = ObservableTransformer<ChatEvent2.OfferLoaded, ChatSummaryResult> { events ->
        events.flatMapCompletable { (offer) ->
            Completable.fromAction { chatSummaryRouter.openOfferItem(offer) }
        }.toObservable()
    }

    private val openSdkChannelProcessor = ObservableTransformer<ChatEvent2.ChannelLoaded, ChatSummaryResult> { events ->
        events.flatMapCompletable { (channel) ->
            Completable.fromAction { chatSummaryRouter.openChannelItem(channel) }
        }.toObservable()
    }

    private val openNewChatdProcessor = ObservableTransformer<ChatEvent2.Stop, ChatSummaryResult> { events ->
        events.flatMapCompletable {
            Completable.fromAction { chatSummaryRouter.openChatActivity() }
        }.toObservable()
    }

    /**
     * The event gives userId first, but the router takes isMuted first; the argument order here
     * must match openConversation.
     */
    private val openChatProcessor = ObservableTransformer<ChatEvent2.OpenChat, ChatSummaryResult> { events ->
        events.flatMapCompletable { (userId, isMuted) ->
            Completable.fromAction {
                analytics.logItemSelection(SelectContentEvent(AnalyticsContract.ID.CLICK_647.id,
                AnalyticsContract.ContentType.CHATS_OPEN_CHAT.contentTypeName))
                chatSummaryRouter.openConversation(isMuted, userId)
            }
        }.toObservable()
    }

    /**
     * publish makes every ofType branch below share one upstream subscription, so each event is
     * delivered once to each matching branch. The list capacity equals the number of branches
     * added.
     */
    override fun transformer(): ObservableTransformer<in ChatEvent2, out ChatSummaryResult> = ObservableTransformer<ChatEvent2, ChatSummaryResult> { upstream ->
        upstream.observeOn(ioScheduler).publish { shared ->
            val mergedState = ArrayList<Observable<ChatSummaryResult>>(17)
            mergedState.add(shared
                    .ofType(ChatEvent2.Refresh::class.java)
                    .compose(subscribeToContentProcessor)
            )

            mergedState.add(shared
                    .ofType(ChatEvent2.Refresh::class.java)
                    .compose(subscribeToUserStateProcessor)
            )

            mergedState.add(shared
                    .ofType(ChatEvent2.Refresh::class.java)
                    .compose(subscribeToLoadingProcessor)
            )

            // Every Refresh also triggers the reward use case, alongside the three state pipelines
            // above.
            mergedState.add(shared
                    .ofType(ChatEvent2.Refresh::class.java)
                    .compose(firstActionProcessor)
            )

            // A Clear does no work and maps straight to Refreshed.
            mergedState.add(shared
                    .ofType(ChatEvent2.Clear::class.java)
                    .map<ChatSummaryResult> { ChatSummaryResult.Refreshed }
            )

            mergedState.add(shared
                    .ofType(ChatEvent2.Delete::class.java)
                    .compose(deleteChatProcessor)
            )

            mergedState.add(shared
                    .ofType(ChatEvent2.Open::class.java)
                    .compose(markChatReadProcessor)
            )

            mergedState.add(shared
                    .ofType(ChatEvent2.Reset::class.java)
                    .compose(syncContactsProcessor)
            )

            mergedState.add(shared
                    .ofType(ChatEvent2.ScrollPosition::class.java)
                    .compose(muteChatProcessor)
            )

            mergedState.add(shared
                    .ofType(ChatEvent2.Mute::class.java)
                    .compose(unmuteChatProcessor)
            )

            mergedState.add(shared
                    .ofType(ChatEvent2.Leave::class.java)
                    .compose(openChannelProcessor)
            )

            mergedState.add(shared
                    .ofType(ChatEvent2.OpenChat::class.java)
                    .compose(openChatProcessor)
            )

            mergedState.add(shared
                    .ofType(ChatEvent2.OfferClicked::class.java)
                    .compose(openOfferProcessor)
            )

            mergedState.add(shared
                    .ofType(ChatEvent2.ChannelLoaded::class.java)
                    .compose(openSdkChannelProcessor)
            )

            mergedState.add(shared
                    .ofType(ChatEvent2.OfferLoaded::class.java)
                    .compose(openSdkOfferProcessor)
            )

            mergedState.add(shared
                    .ofType(ChatEvent2.Start::class.java)
                    .compose(openChooseFriendsProcessor)
            )

            mergedState.add(shared
                    .ofType(ChatEvent2.Stop::class.java)
                    .compose(openNewChatdProcessor)
            )

            // merge interleaves results from all branches in arrival order, with no ordering
            // between branches.
            Observable.merge(mergedState)
        }
    }

    /**
     * Whenever the channel list emits, switchMap tears down every per-channel stream and rebuilds
     * them. defer delays building them until subscription.
     */
    private fun observeChannels(): Observable<List<ChannelData>> {
        return channelRepo.fetchFeedEntities().switchMap { channels ->
            Observable.defer {
                val entities = ArrayList<Observable<ChannelData>>(channels.size)
                for (summary in channels) {
                    // Each channel type pulls in its own extra data; the other slots stay None.
                    val feedItem = if (summary.type == 8) observeOffers() else Observable.just(None)
                    // Type 9 watches all items, while type 7 watches only the item matching the
                    // channel's localId.
                    val offerSummary = if (summary.type == 9) offerRepo.observeItems() else if (summary.type == 7) offerRepo.observeItem(summary.localId) else Observable.just(None)
                    // Type 6 channels fill both remaining slots from their localId, one from the
                    // feed item repository and one from the feed record.
                    val beelineOffer = if (summary.type == 6) russiaOfferRepo.observeFeedItem(summary.localId) else Observable.just(None)
                    val beelineChannel = if (summary.type == 6) channelRepo.observeFeedRecord(summary.localId) else Observable.just(None)

                    // Each channel emits its ChannelData only after all four slots have produced a
                    // value. Any later change in a slot re-emits it.
                    entities.add(Observable.combineLatest(feedItem.subscribeOn(ioScheduler),
                            offerSummary.subscribeOn(ioScheduler),
                            beelineOffer.subscribeOn(ioScheduler),
                            beelineChannel.subscribeOn(ioScheduler)) { daily, lastOffer, sdkOffer, sdkChannel ->
                        ChannelData(summary, daily.getOrNull(), lastOffer.getOrNull(), sdkOffer.getOrNull(), sdkChannel.getOrNull())
                    }
                            .subscribeOn(ioScheduler))
                }
                // combineLatest over an empty list completes without a value, so defaultIfEmpty
                // makes zero channels yield an empty list. For a non-empty list, nothing is
                // emitted until every channel has emitted at least once.
                Observable.combineLatest(entities) { castToList<ChannelData>(it) }.defaultIfEmpty(emptyList())
            }
        }
    }

    /**
     * concatMap looks up each offer's feed text in list order, so the pairs keep the order of the
     * offers. A lookup that yields nothing falls back to the default given to toSingle. The list
     * is wrapped in Some to fit the same slot that other channel types fill with None.
     */
    private fun observeOffers(): Observable<Some<List<Pair<OfferSummary, String>>>> {
        return offerRepo.listItems().switchMap {
            offers -> Observable.fromIterable(offers)
                .concatMap { offer: OfferSummary -> channelRepo.findFeedText(offer.channelId)
                        .toSingle("")
                        .map { logo: String -> Pair(offer, logo) }
                        .toObservable() }
                .toList().toObservable() }
                .map { Some(it) }
    }

    /**
     * Mirrors observeChannels: each conversation list emission rebuilds one combined stream per
     * chat inside defer.
     */
    private fun observeChats(): Observable<List<ChatData>> {
        return chatRepo.loadConversations().switchMap { chats ->
            Observable.defer {
                val entities = ArrayList<Observable<ChatData>>(chats.size)
                for (summary in chats) {
                    val userObservable = if (summary.isPersonal && summary.msisdn != null)
                        // A direct chat with its partner's number finds them in the phone book, one without
                        // by its members. A missing form yields an empty user list, not an absent entry.
                        userRepo.observeFormByKey(summary.msisdn!!)
                                .map { user ->
                                    when (user) {
                                        is Some -> listOf(user.value)
                                        is None -> emptyList<UserSummary>()
                                    }
                                }
                    else userRepo.fetchForms(summary.localId)

                    // For call-type chats, the text is parsed as a user id. parseLong throws
                    // NumberFormatException for text that is not a decimal long. The error is
                    // raised while the per-chat streams are built inside defer.
                    val addedDeletedObservable = if (summary.isCallType) userRepo.observeFormById(java.lang.Long.parseLong(summary.text)) else Observable.just(None)
                    // A message of type 4 shares a user whose id is the message text.
                    val chatsObservable = if (summary.messageType == 4) userRepo.observeForm(summary.text!!) else Observable.just(None)

                    // A chat appears only after its user list and both optional user slots have
                    // emitted. The optional slots are unwrapped with getOrNull.
                    entities.add(Observable.combineLatest(userObservable.subscribeOn(ioScheduler),
                            addedDeletedObservable.subscribeOn(ioScheduler),
                            chatsObservable.subscribeOn(ioScheduler)) { users, addedDeletedUser, sharedUser ->
                        ChatData(summary, users, addedDeletedUser.getOrNull(), sharedUser.getOrNull())
                    }
                            .subscribeOn(ioScheduler))
                }
                // As with channels, an empty conversation list becomes an empty list. Otherwise a
                // single slow chat stream holds back the whole list until it emits.
                Observable.combineLatest(entities) { castToList<ChatData>(it) }.defaultIfEmpty(emptyList())
            }
        }
    }

}
