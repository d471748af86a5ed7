/*
 * Provides offer channel conversations, a single offer item, and an offer's go URL, reading from
 * the local database and the feed repository on the given scheduler. Both streaming reads start
 * from one update subject. Each event handler pushes another Unit into it, the RefCountedThrottle
 * transformer is applied to those triggers, and switchMapSingle runs the read again. A newer
 * trigger drops a read that is still pending. The URL lookup is a one-shot read and does not use
 * the subject.
 */
package com.solvarel.repositories

import android.database.sqlite.SQLiteDatabase
import com.solrevik.button.db.model.dao.ConversationItemDao
import com.solrevik.button.db.model.dao.OfferChannelItemDao
import com.solrevik.button.offers.FeedRepository
import com.solvarel.common.android.utils.MainThreadGuard
import com.solvarel.repositories.entities.ChannelSummary
import com.solvarel.repositories.utils.RefCountedThrottle
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ru.brivarix.feed_sdk.data.offer.ChannelInfo
import java.util.concurrent.Callable

/**
 * [ContactsFeedRepository] of offer channel conversations read from a [SQLiteDatabase].
 */
class ConversationOffersRepository(
    private val database: SQLiteDatabase,
    private val beelineOffersFetcher: FeedRepository,
    private val scheduler: Scheduler
) : ContactsFeedRepository {

    /**
     * The subject starts with a Unit, so each new subscriber gets an immediate first read. It is
     * serialized because ASYNC EventBus handlers may call onNext from several threads at once.
     */
    private val updateSubject = BehaviorSubject.createDefault(Unit).toSerialized()
    /**
     * One instance is shared by both streams and built from this repository and the scheduler. Its
     * throttle() transformer is applied to every trigger.
     */
    private val updater = RefCountedThrottle(this, scheduler)

    override fun fetchFeedEntities(): Observable<List<ChannelSummary>> {
        // After throttling, each trigger moves to the scheduler and starts a new query.
        // switchMapSingle drops a pending result when the next trigger arrives, so only the newest
        // list is emitted.
        return updateSubject
                .compose(updater.throttle())
                .observeOn(scheduler)
                .switchMapSingle {
                    Single.fromCallable(Callable {
                        // The callable runs on the scheduler's thread after observeOn. This
                        // assertion therefore fails if the scheduler passed in runs on the main
                        // thread.
                        MainThreadGuard.assertNotMainThread()

                        // Joins each conversation to its offer channel. It keeps only
                        // conversations that have a last message date and one of four conversation
                        // states, sorted newest first. Both tables have a State column, so their
                        // states are aliased as convState and channelState, which mapConversation
                        // reads by name. No arguments are bound, hence the null.
                        database.rawQuery("""
                                SELECT
                                    conv.${ConversationItemDao.Properties.OfferChannelId.columnName},
                                    conv.${ConversationItemDao.Properties.VisibleInChatList.columnName},
                                    conv.${ConversationItemDao.Properties.MarkedDeleted.columnName},
                                    conv.${ConversationItemDao.Properties.UnreadMessages.columnName},
                                    conv.${ConversationItemDao.Properties.LastMessageDate.columnName},
                                    conv.${ConversationItemDao.Properties.State.columnName} as convState,
                                    channel.${OfferChannelItemDao.Properties.Id.columnName},
                                    channel.${OfferChannelItemDao.Properties.ChannelId.columnName},
                                    channel.${OfferChannelItemDao.Properties.Title.columnName},
                                    channel.${OfferChannelItemDao.Properties.ChannelDescription.columnName},
                                    channel.${OfferChannelItemDao.Properties.IconUrl.columnName},
                                    channel.${OfferChannelItemDao.Properties.State.columnName} as channelState
                                FROM
                                    CONVERSATION_ITEM AS conv
                                JOIN
                                    OFFER_CHANNEL_ITEM AS channel
                                ON
                                    conv.${ConversationItemDao.Properties.OfferChannelId.columnName} = channel.${OfferChannelItemDao.Properties.Id.columnName}
                                WHERE
                                    conv.${ConversationItemDao.Properties.LastMessageDate.columnName} IS NOT NULL AND
                                    convState IN (
                                        7,
                                        8,
                                        6,
                                        9
                                    )
                                ORDER BY
                                    conv.${ConversationItemDao.Properties.LastMessageDate.columnName} DESC
                                """, null)

                    }).map(ConversationListMapper)
                }
    }

    /**
     * Emits the offer item for this id, read again on every throttled trigger just like the list.
     * The getItem result is wrapped by toOptional, so each emission is an Option.
     */
    override fun observeFeedRecord(id: Long): Observable<com.seldario.Option<ChannelInfo>> {
        return updateSubject
                .compose(updater.throttle())
                .observeOn(scheduler)
                .switchMapSingle {
                    // This callable calls the feed repository instead of the database and has no
                    // main-thread assertion.
                    Single.fromCallable(Callable {
                        val result: com.seldario.Option<ChannelInfo> = com.seldario.Optionals.toOptional(beelineOffersFetcher.getItem(id))
                        result
                    })
                }

    }

    override fun findFeedText(id: Long): Maybe<String> {
        // Completable.complete().observeOn(scheduler) moves execution to the scheduler before
        // andThen subscribes to the query, so rawQuery runs there. The Maybe completes empty when
        // the mapper finds no value.
        return Completable.complete()
                .observeOn(scheduler)
                .andThen(Single.fromCallable(Callable {
                    MainThreadGuard.assertNotMainThread()

                    // The id is bound as a string argument; for example, id 42 becomes "42". GoUrl
                    // is column 1 of the result, the column OfferUrlMapper reads.
                    database.rawQuery("""
                                SELECT
                                    channel.${OfferChannelItemDao.Properties.Id.columnName},
                                    channel.${OfferChannelItemDao.Properties.GoUrl.columnName}
                                FROM
                                    OFFER_CHANNEL_ITEM AS channel
                                WHERE
                                    channel.${OfferChannelItemDao.Properties.Id.columnName} = ?
                                """, arrayOf("" + id))

                }).flatMapMaybe(OfferUrlMapper))
    }

    /**
     * ASYNC mode delivers this event on an EventBus background thread, as long as the object is
     * registered. The handler only pushes a trigger, so both streams query again.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: com.solrevik.button.events.conversation.Stub) {
        updateSubject.onNext(Unit)
    }

    /**
     * Same trigger for a second event type; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: com.solrevik.button.events.Sentinel) {
        updateSubject.onNext(Unit)
    }
}
