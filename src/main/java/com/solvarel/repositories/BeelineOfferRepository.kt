/*
 * Exposes offer items from a feed repository as streams that ask the fetcher again on each refresh
 * signal. A shared subject emits once on subscription and again on every Sentinel event. Each
 * emission passes through a throttle and moves onto the scheduler before the fetcher is called.
 */
package com.solvarel.repositories

import com.seldario.Option
import com.seldario.core.toOption
import com.solrevik.button.events.Sentinel
import com.solrevik.button.offers.FeedRepository
import com.solvarel.repositories.utils.RefCountedThrottle
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ru.brivarix.feed_sdk.data.network.ResponseWrapper
import ru.brivarix.feed_sdk.data.offer.OfferItem

/**
 * Implementation of `FeedItemRepository` backed by the Beeline offers fetcher.
 */
internal class BeelineOfferRepository(
        private val beelineOffersFetcher: FeedRepository,
        private val scheduler: Scheduler
) : FeedItemRepository {

    /**
     * Starts with a value, so each new subscriber queries once right away. It is serialized
     * because on() may call onNext from several event threads.
     */
    private val updater = BehaviorSubject.createDefault(Unit).toSerialized()
    private val throttle = RefCountedThrottle(this, scheduler)

    override fun observeFeedItem(id: Long): Observable<Option<OfferItem>> =
            updater.compose(throttle.throttle())
                    .observeOn(scheduler)
                    .switchMapSingle {
                        // switchMapSingle drops an unfinished lookup when a newer refresh arrives,
                        // so only the latest result is emitted.
                        Single.fromCallable { beelineOffersFetcher.getFeedItem(id).toOption() }
                    }

    override fun fetchFeedItems(): Observable<List<OfferItem>> =
            updater.compose(throttle.throttle())
                    .observeOn(scheduler)
                    .switchMapSingle {
                        // Reads the fetcher's whole current item list, not one item by id.
                        Single.fromCallable { beelineOffersFetcher.items }
                    }

    override fun deleteByKey(offerInnerId: String): Completable = Completable.unsafeCreate { subscriber ->
        beelineOffersFetcher.fetchItems(offerInnerId, object : ResponseWrapper<Void> {
        })
    }

    // region Events

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: Sentinel) {
        updater.onNext(Unit)
    }

    // endregion

}
