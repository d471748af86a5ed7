/*
 * Turns a stream of MyVeon actions into offer screen results and side effects. The public
 * transformer subscribes to the incoming actions once, splits them by type and merges each
 * branch's output. Refreshes build a combined state from the operator, the welcome tour flag, the
 * user and the offers. Other actions call the router, analytics or repositories and emit no
 * result. The build flag chooses between global offer summaries and feed items. Feed items pass
 * through a shared subject, a cached offer list and a declined-id set, all updated under one lock,
 * so local declines and later fetches agree on what is hidden.
 */
package com.solvarel.myveon

import com.solvarel.common.mvi.Processor
import com.solvarel.identity.IdentityRepository
import com.solvarel.identity.Opco
import com.solvarel.repositories.FeedItemRepository
import com.solvarel.repositories.ItemRepository
import com.solvarel.repositories.SettingsRepository
import com.solvarel.repositories.entities.OfferSummary
import com.solvarel.repositories.entities.UserSummary
import com.solvarel.utils.avatars.AvatarMapper
import com.jaldatro.veon.sdk.BuildProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Function4
import io.reactivex.subjects.BehaviorSubject
import ru.brivarix.feed_sdk.data.offer.OfferItem

class MyVeonFeature(
    buildProvider: BuildProvider,
    private val router: MyVeonPresenterBase,
    private val mainUserRepository: SettingsRepository,
    private val offerRepository: ItemRepository,
    private val russiaOfferRepository: FeedItemRepository,
    private val identityRepository: IdentityRepository,
    private val welcomeTourRepository: WelcomeTourRepository,
    private val analytics: MyVeonCallbacks,
    private val scheduler: Scheduler
) : Processor<MyVeonAction, OffersResult> {

    /**
     * When false, refreshes combine global offer summaries. When true, they combine feed items
     * from the feed repository.
     */
    private val isTestBuild = buildProvider.isRussiaBuild()

    /**
     * This is the last feed list after filtering. Each fetch or decline replaces it with a new
     * list under the lock rather than editing it in place.
     */
    @Volatile
    private var offers: MutableList<OfferItem> = mutableListOf()

    /**
     * These are the ids of feed items declined by this instance. Every feed list is filtered
     * against this set, so a decline still holds after a refetch unless its delete fails.
     */
    @Volatile
    private var innerIds: MutableSet<String> = mutableSetOf()

    /**
     * The subject is created on first use. As a BehaviorSubject it replays the latest list to each
     * new subscriber, so a refresh shows the previous list until the new fetch arrives.
     */
    private val russiaOffersSubject by lazy { BehaviorSubject.create<List<OfferItem>>() }

    private val lock = Any()

    private val refreshTransformer =
        ObservableTransformer<Any, OffersResult> {
            it.observeOn(scheduler)
                .switchMap {
                    if (!isTestBuild) {
                        buildStateWithOffers()
                    } else {
                        buildStateWithRussiaOffers()
                    }
                }
        }

    private val hideOfferTransformer =
        ObservableTransformer<MyVeonAction.DeleteGlobalOffer, OffersResult> { emitter ->
            emitter
                .observeOn(scheduler)
                .flatMapCompletable {
                    // A failed delete is swallowed so it does not end the merged action stream.
                    // This branch never emits a result.
                    offerRepository.deleteItem(it.offerId).subscribeOn(scheduler).onErrorComplete()
                }
                .toObservable()
        }

    // The offer is hidden at once; if the delete fails its id is released so a later fetch shows it again.
    private val declineOfferTransformer =
        ObservableTransformer<MyVeonAction.DeleteRussiaOffer, OffersResult> { emitter ->
            emitter.observeOn(scheduler).flatMapCompletable { (offerItem) ->
                val offerInnerId = offerItem.innerId
                // concatArray runs the local hide first and subscribes to the repository delete
                // only after it completes, so the item leaves the list before the delete starts.
                Completable.concatArray(
                    Completable.create {
                        synchronized(lock) {
                            innerIds.add(offerInnerId)
                            // For example, with offers A, B and C, declining B adds B's id to the
                            // set, and A and C are pushed to the subject.
                            offers = offers.filter { !innerIds.contains(it.innerId) }.toMutableList()
                            russiaOffersSubject.onNext(offers)
                        }
                        it.onComplete()
                    },
                    russiaOfferRepository.deleteByKey(offerItem.innerId)
                        .doOnError { synchronized(lock) { innerIds.remove(offerInnerId) } }
                        .onErrorComplete()
                ).subscribeOn(scheduler)
            }
                .toObservable()
        }

    private val navigationTransformer =
        ObservableTransformer<MyVeonAction.Navigation, OffersResult> { emitter ->
            emitter.map { (navItem) -> navItem }
                .flatMap {
                    // The when is an expression, so every navigation item must produce a
                    // Completable. Adding an enum value without a branch fails to compile.
                    when (it) {
                        MyVeonNavigationItem.WELCOME_TOUR -> {
                            // The flag is written before the app opens. If the write fails,
                            // andThen never runs the navigation.
                            welcomeTourRepository.setWelcomeTourShown(true)
                                .andThen(Completable.fromAction { router.openVeonApp() })
                        }
                        MyVeonNavigationItem.SETTINGS -> {
                            Completable.fromAction { router.openHelp() }
                        }
                        MyVeonNavigationItem.PROFILE -> {
                            Completable.fromAction {
                                analytics.onHidden()
                                router.openUserSettings()
                            }
                        }
                    }
                        .toObservable<OffersResult>()
                }
        }

    override fun transformer(): ObservableTransformer<in MyVeonAction, out OffersResult> =
        ObservableTransformer {
            it.observeOn(scheduler)
                .publish {
                    Observable.merge(
                        listOf(
                            it.ofType(MyVeonAction.Refresh::class.java)
                                .compose(refreshTransformer),
                            it.ofType(MyVeonAction.Dismiss::class.java)
                                .map {
                                    // Dismiss emits the empty result and touches no repository.
                                    OffersResult.EmptyOffersResult
                                },
                            it.ofType(MyVeonAction.DeleteGlobalOffer::class.java)
                                .compose(hideOfferTransformer),
                            it.ofType(MyVeonAction.DeleteRussiaOffer::class.java)
                                .compose(declineOfferTransformer),
                            it.ofType(MyVeonAction.ShowGlobalOffer::class.java)
                                .flatMapCompletable {
                                    // The offer id is reported to analytics first, then the router
                                    // opens the offer by its id.
                                    Completable.fromAction {
                                        analytics.onError(it.offerId)
                                        router.openOfferById(it.id)
                                    }
                                }
                                .toObservable<OffersResult>(),
                            it.ofType(MyVeonAction.ShowRussiaOffer::class.java)
                                .flatMapCompletable {
                                    Completable.fromAction {
                                        router.openOffer(it.offerItem)
                                    }
                                }
                                .toObservable<OffersResult>(),
                            it.ofType(MyVeonAction.Navigation::class.java)
                                .compose(navigationTransformer),
                            it.ofType(MyVeonAction.Close::class.java)
                                .flatMapCompletable {
                                    // Close only marks the welcome tour as shown and emits
                                    // nothing.
                                    welcomeTourRepository.setWelcomeTourShown(true)
                                }
                                .toObservable<OffersResult>(),
                            it.ofType(MyVeonAction.Back::class.java)
                                .flatMapCompletable {
                                    Completable.fromAction {
                                        analytics.onShown()
                                    }
                                }
                                .toObservable<OffersResult>()
                        )
                    )
                }
        }

    /**
     * combineLatest waits until each source has emitted once. After that it emits a new
     * GlobalOffersResult whenever the tour flag, the user or the offers change, reusing the
     * operator value kept from the completed Single.
     */
    private fun buildStateWithOffers() =
        Observable.combineLatest(
            fetchOpco().toObservable(),
            observeWelcomeTour(),
            observeUser(),
            observeOffers(),
            Function4 { opco: Opco, showWelcomeTour: Boolean, user: UserSummary, offers: List<OfferSummary> ->
                OffersResult.GlobalOffersResult(
                    opco = opco,
                    showWelcomeState = showWelcomeTour,
                    userFirstName = user.firstName,
                    userLastName = user.lastName,
                    userAvatar = AvatarMapper.toViewModel(user.avatarParams),
                    offers = offers
                )
            }
        )

    /**
     * This builds the same combination as the global variant but takes offers from the shared feed
     * subject and produces a RussiaOffersResult.
     */
    private fun buildStateWithRussiaOffers() =
        Observable.combineLatest(
            fetchOpco().toObservable(),
            observeWelcomeTour(),
            observeUser(),
            fetchRussiaOffers(),
            Function4 { opco: Opco, showWelcomeTour: Boolean, user: UserSummary, offers: List<OfferItem> ->
                OffersResult.RussiaOffersResult(
                    opco = opco,
                    showWelcomeState = showWelcomeTour,
                    userFirstName = user.firstName,
                    userLastName = user.lastName,
                    userAvatar = AvatarMapper.toViewModel(user.avatarParams),
                    offers = offers
                )
            }
        )

    private fun fetchOpco() =
        Single.fromCallable {
            // The formatted prefix must match exactly. For example, "+380" gives KYIVSTAR, and any
            // prefix not listed gives UNKNOWN.
            when (identityRepository.getIdentity().formattedCountryPrefix) {
                "+39" -> Opco.WIND
                "+92" -> Opco.JAZZ
                "+380" -> Opco.KYIVSTAR
                "+7" -> Opco.BEELINE_RUSSIA
                "+995" -> Opco.BEELINE_GEORGIA
                else -> Opco.UNKNOWN
            }
        }

    private fun observeWelcomeTour() = welcomeTourRepository.shouldShowWelcomeTour()

    private fun observeUser() =
        mainUserRepository
            .observeCachedItems()
            .subscribeOn(scheduler)

    private fun observeOffers() =
        offerRepository
            .listItems()
            .subscribeOn(scheduler)

    /**
     * The fetch starts as soon as this is called, passes only its values into the shared subject,
     * and the shared subject is returned.
     * Declines and fetches therefore push into the same stream.
     */
    private fun fetchRussiaOffers() =
        russiaOfferRepository
            .fetchFeedItems()
            .map { items ->
                synchronized(lock) {
                    // Declined ids are also removed from every fetched list, so an item declined
                    // while its fetch was in flight stays hidden.
                    offers = items.filter { !innerIds.contains(it.innerId) }.toMutableList()
                    return@map offers
                }
            }
            .subscribeOn(scheduler)
            .subscribe({ russiaOffersSubject.onNext(it) }, { })
            .let { russiaOffersSubject }
}
