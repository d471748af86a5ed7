/*
 * Turns a stream of contact-screen actions into a stream of results by routing each action type to
 * its own RxJava transformer. A Load action opens several long-lived repository streams at once,
 * and each of them maps its data to a result. The other actions run a side effect, such as a
 * repository delete, a use case, analytics logging or a router call, and emit no result of their
 * own. Only the Hide action yields a one-off fetch result. All work is moved onto the injected
 * scheduler, and the public transformer merges every branch into one output.
 */
package com.solvarel.home.contacts.businesslogic

import com.solrevik.button.stories.common.AnalyticsContract
import com.solvarel.common.mvi.Processor
import com.solvarel.home.chat.bl.usecases.ConversationRefreshUseCase
import com.solvarel.home.contacts.bl.actions.ContactDeleter
import com.solvarel.home.contacts.bl.actions.ContactRefresher
import com.solvarel.home.contacts.bl.actions.ContactRemover
import com.solvarel.repositories.FormRepository
import com.solvarel.repositories.HomeContactsRepository
import com.solvarel.repositories.ContactsRepository
import com.jaldatro.android.analytics.core.AnalyticsKit
import com.jaldatro.android.analytics.core.events.SelectContentEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Predicate

/**
 * Implements the Processor contract for the contacts feature, holding one private
 * ObservableTransformer per action type; transformer() is the only entry point, and every field
 * transformer is reached solely through it.
 */
class ContactsFeatureProcessor(private val userRepository: FormRepository,
                               private val friendsUpdatesRepository: HomeContactsRepository,
                               private val contactsRepository: ContactsRepository,
                               private val syncContactsUseCase: ConversationRefreshUseCase,
                               private val acceptInviteUseCase: ContactDeleter,
                               private val declineInviteUseCase: ContactRemover,
                               private val sendInviteUseCase: ContactRefresher,
                               private val router: ContactsRouter,
                               private val analytics: AnalyticsKit,
                               private val scheduler: Scheduler) : Processor<ContactsAction, ContactsResult> {

    // Maps the "contacts started syncing" flag to the matching sync status result.
    private val syncStatusTransformer: ObservableTransformer<ContactsAction.Load, ContactsResult> = ObservableTransformer { observable ->
        observable
                .switchMap {
                    // Each new Load cancels the previous subscription through switchMap, and
                    // distinctUntilChanged suppresses repeats, so a flag sequence of true, true,
                    // false yields only Loading then LoadingFinished.
                    contactsRepository.observeContactsChanged()
                            .distinctUntilChanged()
                            .map { if (it) ContactsResult.Loading else ContactsResult.LoadingFinished }
                            .subscribeOn(scheduler)
                }
    }

    // Emits until the contacts have either started syncing or been synced before.
    private val syncProgressTransformer: ObservableTransformer<ContactsAction.Load, ContactsResult> = ObservableTransformer { observable ->
        observable
                .switchMap {
                    // Combines the latest started-syncing flag with the single value from
                    // isContactsEmpty(); nothing is emitted until both sources have produced at
                    // least one value.
                    Observable.combineLatest(
                            contactsRepository.observeContactsChanged(),
                            contactsRepository.isContactsEmpty().toObservable(),
                            BiFunction { contactsStartedSyncing: Boolean, contactsWasSynced: Boolean ->
                                contactsStartedSyncing || contactsWasSynced
                            })
                            .takeUntil(Predicate { it })
                            .map {
                                // The result carries the negation of the combined flag: false and
                                // false combine to false, giving ShouldSyncContacts(true); once
                                // either is true, takeUntil lets that true through and completes,
                                // so the final emission is ShouldSyncContacts(false).
                                ContactsResult.ShouldSyncContacts(!it)
                            }
                            .subscribeOn(scheduler)
                }
    }

    /**
     * For each Load, switches to the stream from fetchHomeContacts() and wraps every emitted value
     * in an Invites result; a later Load drops the earlier subscription.
     */
    private val friendsTransformer: ObservableTransformer<ContactsAction.Load, ContactsResult> = ObservableTransformer { observable ->
        observable
                .switchMap {
                    // subscribeOn(scheduler) applies to this inner fetch only, so each repository
                    // call is subscribed on the injected scheduler.
                    friendsUpdatesRepository.fetchHomeContacts()
                            .map {
                                ContactsResult.Invites(it)
                            }
                            .subscribeOn(scheduler)
                }
    }

    /**
     * Same switchMap shape as the transformer above, but it reads fetchHomeContactGroups() and
     * emits Suggested results.
     */
    private val invitationsTransformer: ObservableTransformer<ContactsAction.Load, ContactsResult> = ObservableTransformer { observable ->
        observable
                .switchMap {
                    friendsUpdatesRepository.fetchHomeContactGroups()
                            .map {
                                ContactsResult.Suggested(it)
                            }
                            .subscribeOn(scheduler)
                }
    }

    /**
     * Wraps each value from fetchAllForms() in a VeonContacts result, restarting the fetch on
     * every new Load.
     */
    private val syncedContactsTransformer: ObservableTransformer<ContactsAction.Load, ContactsResult> = ObservableTransformer { observable ->
        observable
                .switchMap {
                    userRepository.fetchAllForms()
                            .map {
                                ContactsResult.VeonContacts(it)
                            }
                            .subscribeOn(scheduler)
                }
    }

    /**
     * Uses observeAllForms() rather than fetchAllForms(), wrapping each value in an AddressBook
     * result; like the other Load branches, it is replaced on each new Load.
     */
    private val contactsTransformer: ObservableTransformer<ContactsAction.Load, ContactsResult> = ObservableTransformer { observable ->
        observable
                .switchMap {
                    userRepository.observeAllForms()
                            .map {
                                ContactsResult.AddressBook(it)
                            }
                            .subscribeOn(scheduler)
                }
    }

    /**
     * flatMapCompletable subscribes to every deletion concurrently and emits no items, so this
     * branch contributes no results; a failed deletion raises an error into the merged output.
     */
    private val dismissUpdateTransformer: ObservableTransformer<ContactsAction.Show, ContactsResult> = ObservableTransformer { observable ->
        observable
                .flatMapCompletable { friendsUpdatesRepository.deleteHomeContact(it.userId) }
                .toObservable<ContactsResult>()
    }

    /**
     * Runs the sync use case once per Refresh; several Refresh actions can run at once, because
     * flatMapCompletable does not cancel earlier ones.
     */
    private val syncContactsTransformer: ObservableTransformer<ContactsAction.Refresh, ContactsResult> = ObservableTransformer { observable ->
        observable
                .flatMapCompletable {
                    syncContactsUseCase.execute()
                }
                .toObservable<ContactsResult>()
    }

    /**
     * Both analytics events are logged synchronously when the action arrives, before the returned
     * Completable is subscribed, so they are recorded even if the run later fails.
     */
    private val acceptFriendTransformer: ObservableTransformer<ContactsAction.Search, ContactsResult> = ObservableTransformer { observable ->
        observable
                .flatMapCompletable {
                    analytics.logItemSelection(SelectContentEvent(AnalyticsContract.ID.CLICK_532.id, AnalyticsContract.ContentType.CONTACTS_USER_ACCEPT_FRIEND.contentTypeName))
                    analytics.logItemSelection(SelectContentEvent(AnalyticsContract.ID.CLICK_215.id, AnalyticsContract.ContentType.CONTACT_INVITE_ACCEPT.contentTypeName))
                    // The action's seq value is the only input passed to the use case; completion
                    // produces no result.
                    acceptInviteUseCase.run(it.seq)
                }
                .toObservable<ContactsResult>()
    }

    /**
     * Follows the same order as the Search branch: two analytics events, then the use case run
     * with the action's seq.
     */
    private val declineFriendTransformer: ObservableTransformer<ContactsAction.Invite, ContactsResult> = ObservableTransformer { observable ->
        observable
                .flatMapCompletable {
                    analytics.logItemSelection(SelectContentEvent(AnalyticsContract.ID.CLICK_533.id, AnalyticsContract.ContentType.CONTACTS_USER_DECLINE_FRIEND.contentTypeName))
                    analytics.logItemSelection(SelectContentEvent(AnalyticsContract.ID.CLICK_216.id, AnalyticsContract.ContentType.CONTACT_INVITE_DECLINE.contentTypeName))
                    declineInviteUseCase.run(it.seq)
                }
                .toObservable<ContactsResult>()
    }

    /**
     * Logs one analytics event, then runs the injected use case with the action's seq; any error
     * propagates to the merged stream.
     */
    private val connectTransformer: ObservableTransformer<ContactsAction.Message, ContactsResult> = ObservableTransformer { observable ->
        observable
                .flatMapCompletable {
                    analytics.logItemSelection(SelectContentEvent(AnalyticsContract.ID.CLICK_574.id, AnalyticsContract.ContentType.CONNECT.contentTypeName))
                    sendInviteUseCase.run(it.seq)
                }
                .toObservable<ContactsResult>()
    }

    /**
     * This is the one side branch that emits data; switchMapSingle disposes a pending fetch when a
     * newer Hide arrives, so only the latest request's LocalUserPhones result is delivered.
     */
    private val loadUserContactsTransformer: ObservableTransformer<ContactsAction.Hide, ContactsResult> = ObservableTransformer { observable ->
        observable
                .switchMapSingle { action ->
                    userRepository.fetchFormFields(action.userId)
                            .map { labelsAndPhones -> ContactsResult.LocalUserPhones(action.userId, labelsAndPhones) }
                }
    }

    /**
     * The analytics event is logged eagerly per action, while the router call is deferred until
     * subscription.
     */
    private val tapEpUserTransformer: ObservableTransformer<ContactsAction.SetSync, ContactsResult> = ObservableTransformer { observable ->
        observable
                .flatMapCompletable { item ->
                    analytics.logItemSelection(SelectContentEvent(AnalyticsContract.ID.CLICK_86.id, AnalyticsContract.ContentType.TAP_EP_USER.contentTypeName))
                    // Completable.fromCallable delays the router call until flatMapCompletable
                    // subscribes, which happens on the scheduler thread set by observeOn; if the
                    // call throws, the Completable errors.
                    Completable.fromCallable {
                        // Passes the action's shouldSync flag through unchanged together with the
                        // userId.
                        router.setSyncContact(item.userId, item.shouldSync)
                    }
                }
                .toObservable<ContactsResult>()
    }

    /**
     * Performs only a router call for each Delete action, with no analytics and no result.
     */
    private val openChatTransformer: ObservableTransformer<ContactsAction.Delete, ContactsResult> = ObservableTransformer { observable ->
        observable
                .flatMapCompletable { item ->
                    Completable.fromCallable {
                        router.unlinkContact(item.userId)
                    }
                }
                .toObservable<ContactsResult>()
    }

    /**
     * Logs a single analytics event, then opens the contact through the router for each Open
     * action.
     */
    private val tapNonEpUserTransformer: ObservableTransformer<ContactsAction.Open, ContactsResult> = ObservableTransformer { observable ->
        observable
                .flatMapCompletable { item ->
                    analytics.logItemSelection(SelectContentEvent(AnalyticsContract.ID.CLICK_87.id, AnalyticsContract.ContentType.TAP_NON_EP_USER.contentTypeName))
                    Completable.fromCallable {
                        router.openContact(item.userId)
                    }
                }
                .toObservable<ContactsResult>()
    }

    /**
     * Routes each Close action to router.closeContact with the action's userId, emitting nothing.
     */
    private val openContactTransformer: ObservableTransformer<ContactsAction.Close, ContactsResult> = ObservableTransformer { observable ->
        observable
                .flatMapCompletable { item ->
                    Completable.fromCallable {
                        router.closeContact(item.userId)
                    }
                }
                .toObservable<ContactsResult>()
    }

    /**
     * Forwards both the userId and the number from each Call action to the router.
     */
    private val inviteTransformer: ObservableTransformer<ContactsAction.Call, ContactsResult> = ObservableTransformer { observable ->
        observable
                .flatMapCompletable { item ->
                    Completable.fromCallable {
                        router.callContact(item.userId, item.number)
                    }
                }
                .toObservable<ContactsResult>()
    }

    /**
     * observeOn moves all action handling onto the scheduler, and publish shares one upstream
     * subscription across all eighteen ofType branches. One Load therefore feeds six transformers,
     * whose results interleave in arrival order. Action types with no branch are dropped by the
     * ofType filters, and an error from any branch terminates the merged stream.
     */
    override fun transformer(): ObservableTransformer<in ContactsAction, out ContactsResult> =
            ObservableTransformer<ContactsAction, ContactsResult> { actions ->
                actions
                        .observeOn(scheduler)
                        .publish { shared ->
                            Observable.merge(listOf(
                                    shared.ofType(ContactsAction.Reload::class.java).map { ContactsResult.NoChange },
                                    shared.ofType(ContactsAction.Load::class.java).compose(syncStatusTransformer),
                                    shared.ofType(ContactsAction.Load::class.java).compose(syncedContactsTransformer),
                                    shared.ofType(ContactsAction.Load::class.java).compose(friendsTransformer),
                                    shared.ofType(ContactsAction.Load::class.java).compose(invitationsTransformer),
                                    shared.ofType(ContactsAction.Load::class.java).compose(contactsTransformer),
                                    shared.ofType(ContactsAction.Load::class.java).compose(syncProgressTransformer),
                                    shared.ofType(ContactsAction.Show::class.java).compose(dismissUpdateTransformer),
                                    shared.ofType(ContactsAction.Refresh::class.java).compose(syncContactsTransformer),
                                    shared.ofType(ContactsAction.Search::class.java).compose(acceptFriendTransformer),
                                    shared.ofType(ContactsAction.Invite::class.java).compose(declineFriendTransformer),
                                    shared.ofType(ContactsAction.Hide::class.java).compose(loadUserContactsTransformer),
                                    shared.ofType(ContactsAction.Message::class.java).compose(connectTransformer),
                                    shared.ofType(ContactsAction.Call::class.java).compose(inviteTransformer),
                                    shared.ofType(ContactsAction.SetSync::class.java).compose(tapEpUserTransformer),
                                    shared.ofType(ContactsAction.Delete::class.java).compose(openChatTransformer),
                                    shared.ofType(ContactsAction.Open::class.java).compose(tapNonEpUserTransformer),
                                    shared.ofType(ContactsAction.Close::class.java).compose(openContactTransformer)
                            ))
                        }
            }
}
