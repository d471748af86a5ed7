/*
 * Serves content offer summaries as streams that run their query again whenever a refresh signal
 * passes a throttle. A subject seeded with one value fires each query on subscription. Heartbeat
 * events, Sentinel events and a completed deleteItem push further values. Database reads and the
 * update run on the given scheduler, and each checks that it is off the main thread; findItem runs
 * once on whatever thread subscribes.
 */
package com.solvarel.repositories

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.seldario.Option
import com.seldario.core.toOption
import com.solrevik.button.db.model.dao.ContentOfferItemDao
import com.solrevik.button.events.Heartbeat
import com.solrevik.button.events.Sentinel
import com.solrevik.button.offers.ContentfulOffersFetcher
import com.solvarel.common.android.ext.mapFirstOrNull
import com.solvarel.common.android.ext.mapToList
import com.solvarel.common.android.utils.assertNotMainThread
import com.solvarel.repositories.entities.OfferSummary
import com.solvarel.repositories.utils.RefCountedThrottle
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implementation of `ItemRepository` which
 * retrieves content offer items from the database.
 */
internal class ContentOfferRepository(
        private val database: SQLiteDatabase,
        private val scheduler: Scheduler
) : ItemRepository {

    private val updater = BehaviorSubject.createDefault(Unit).toSerialized()
    private val throttle = RefCountedThrottle(this, scheduler)

    /**
     * The id is bound to OfferChannelId, not Id. The limit of one keeps only the first row after
     * sorting, so the item with the lowest channel position wins, and among equal positions the
     * one with the highest SortOrder wins.
     */
    override fun observeItem(id: Long): Observable<Option<OfferSummary>> =
            updater.compose(throttle.throttle())
                    .observeOn(scheduler)
                    .switchMap { Observable.fromCallable {
                        assertNotMainThread()
                        database.query("CONTENT_OFFER_ITEM", projectionColumns, activeSelection, arrayOf(id.toString()), null, null, orderByDesc, "1")
                    }.map { cursor ->
                        assertNotMainThread()
                        cursor.mapFirstOrNull { fromCursor(this) }.toOption()
                    }}

    override fun observeItems(): Observable<Option<OfferSummary>> =
            updater.compose(throttle.throttle())
                    .observeOn(scheduler)
                    .map { assertNotMainThread()
                        // Reads the fetcher singleton's current offer instead of the database, so
                        // only refresh signals make it read the offer again.
                        ContentfulOffersFetcher.getInstance().mgmOffer?.let { fromModel(it) }.toOption()
                    }

    override fun fetchItems(): Observable<List<OfferSummary>> = updater.compose(throttle.throttle())
            .observeOn(scheduler)
            .switchMapSingle { Single.fromCallable {
                assertNotMainThread()
                // Returns every row that has a usable list position, lowest position first.
                database.query("CONTENT_OFFER_ITEM", projectionColumns, validSelection, null, null, null, orderByAsc)
            }.map { cursor ->
                cursor.mapToList { fromCursor(this) }
            }}

    override fun listItems(): Observable<List<OfferSummary>> = updater.compose(throttle.throttle())
            .observeOn(scheduler)
            .switchMapSingle { Single.fromCallable {
                assertNotMainThread()
                // Lists only rows whose Status equals 3.
                database.query("CONTENT_OFFER_ITEM", projectionColumns, idSelection, arrayOf("3"), null, null, orderByPriority)
            }.map { cursor ->
                cursor.mapToList { fromCursor(this) }
            }}

    override fun deleteItem(id: Long): Completable = Completable.fromCallable {
        assertNotMainThread()
        // Status 1 stops the row from matching listItems, which asks for Status 3.
        val values = ContentValues(1).apply { put(ContentOfferItemDao.Properties.Status.columnName, 1) }
        // Matches the database Id column, unlike findItem, which matches OfferId. The row is kept
        // with Status set to 1, and completion pushes a refresh to every open query even when no
        // row changed.
        database.update("CONTENT_OFFER_ITEM", values, offerIdSelection, arrayOf("$id"))
    }.doOnComplete { updater.onNext(Unit) }.subscribeOn(scheduler)

    /**
     * Emits once, or completes empty when no row matches, because Maybe.fromCallable treats a null
     * result as empty. Refresh signals do not run it again.
     */
    override fun findItem(id: Long): Maybe<OfferSummary> = Maybe.fromCallable {
        assertNotMainThread()
        database.query("CONTENT_OFFER_ITEM", projectionColumns, innerIdSelection, arrayOf(id.toString()), null, null, null)
                .mapFirstOrNull { fromCursor(this) }
    }

    /**
     * ASYNC delivery calls this away from the poster's thread, which is why the subject is
     * serialized.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: Heartbeat) {
        updater.onNext(Unit)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: Sentinel) {
        updater.onNext(Unit)
    }

}
