/*
 * Serves contact and user summaries from a local SQLite database as RxJava streams that re-run
 * their query whenever something changes. Every stream method starts from the shared
 * changeSubject, passes it through updater's throttle, hops to the injected scheduler, and then
 * maps a raw cursor to UserSummary values through mapContactCursor or mapInternalCursor. The
 * EventBus handlers at the bottom are the only writers to changeSubject. Each one pushes Unit, so
 * any subscribed event makes every live stream query again. fetchFormFields is the exception: it
 * is a one-shot read that does not follow later changes.
 */
package com.solvarel.repositories

import android.content.Context
import android.database.Cursor
import android.database.MergeCursor
import android.database.sqlite.SQLiteDatabase
import android.provider.ContactsContract
import com.seldario.Option
import com.seldario.Optionals
import com.solrevik.button.db.model.dao.CombinedContactDao
import com.solrevik.button.db.model.dao.ConversationUserItemDao
import com.solrevik.button.db.model.dao.InternalContactRawDao
import com.solrevik.button.db.model.dao.UserItemDao
import com.solrevik.button.events.Indicator
import com.solrevik.button.events.Toggle
import com.solrevik.button.events.chat.Interval2
import com.solrevik.button.events.chat.SequenceNumber
import com.solrevik.button.events.chat.StringList
import com.solrevik.button.events.chat.Unused
import com.solrevik.button.events.chat.Vacant
import com.solrevik.button.requests.KeyRequest
import com.solrevik.button.requests.OfferIdHolder
import com.solvarel.common.android.ext.getIntValue
import com.solvarel.common.android.ext.getStringValue
import com.solvarel.common.android.ext.mapFirst
import com.solvarel.common.android.ext.mapFirstOrNull
import com.solvarel.common.android.ext.mapToList
import com.solvarel.common.android.utils.assertNotMainThread
import com.solvarel.repositories.entities.UserSummary
import com.solvarel.repositories.utils.RefCountedThrottle
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class SqliteContactRepository(
    private val database: SQLiteDatabase,
    private val context: Context,
    private val scheduler: Scheduler
) : FormRepository {

    /**
     * It starts out holding Unit, so each new subscriber triggers one query at once instead of
     * waiting for a change. It is serialized because the ASYNC handlers call onNext from EventBus
     * background threads, possibly at the same time.
     */
    private val changeSubject: Subject<Unit> = BehaviorSubject.createDefault(Unit).toSerialized()
    /**
     * It is built from this repository and the scheduler, and its throttle() transformer sits
     * between every trigger and its query.
     */
    private val updater = RefCountedThrottle(this, scheduler)

    override fun fetchForms(userId: Long): Observable<List<UserSummary>> {
        // switchMapSingle drops the result of a query still running when a newer trigger arrives,
        // so a stale list is not emitted after a fresh one. The userId argument is bound to the
        // conversation-id placeholder, while the JOIN pairs conversation rows with the contact
        // query's userId column.
        return changeSubject.compose(updater.throttle())
            .observeOn(scheduler)
            .switchMapSingle { _ ->
                Single.fromCallable<Cursor> {
                    // Guards the rule that the blocking rawQuery runs off the main thread. The
                    // observeOn(scheduler) above is what moves the work there.
                    assertNotMainThread()
                    database.rawQuery("""
                                ${getContactsQuery()}
                                JOIN
                                    CONVERSATION_USER_ITEM as user_conversation
                                ON
                                    user_conversation.${ConversationUserItemDao.Properties.UserId.columnName} = userId
                                WHERE
                                    user_conversation.${ConversationUserItemDao.Properties.ConversationId.columnName} = ?
                                """,
                        arrayOf(userId.toString()))
                }.map { cursor ->
                    cursor.mapToList(::mapContactCursor)
                }
            }
    }

    override fun observeFormById(userId: Long): Observable<Option<UserSummary>> {
        // mapFirstOrNull yields null for an empty cursor, and that null is wrapped by
        // Optionals.toOptional rather than dropped, so an unknown id still produces an emission on
        // every change.
        return changeSubject.compose(updater.throttle())
            .observeOn(scheduler)
            .switchMap { _ ->
                return@switchMap Single.fromCallable<Cursor> {
                    assertNotMainThread()
                    return@fromCallable database.rawQuery("""
                                ${getContactsQuery()}
                                WHERE
                                    userId = ?
                                """,
                        arrayOf(userId.toString()))
                }.map { cursor ->
                    Optionals.toOptional(cursor.mapFirstOrNull(::mapContactCursor))
                }.toObservable()
            }
    }

    override fun observeForm(seq: String): Observable<Option<UserSummary>> {
        // Unlike the other streams, this one uses flatMapSingle. A query started by an earlier
        // trigger is therefore not cancelled, and its result is still emitted alongside those of
        // later triggers.
        return changeSubject.compose(updater.throttle())
            .observeOn(scheduler)
            .flatMapSingle { _ ->
                Single.fromCallable<Cursor> {
                    assertNotMainThread()
                    database.rawQuery("""
                                ${getContactsQuery()}
                                WHERE
                                    user.SEQ = ?
                                """,
                        arrayOf(seq))
                }.map { cursor ->
                    Optionals.toOptional(cursor.mapFirstOrNull(::mapContactCursor))
                }
            }
    }

    /**
     * Matches a number against stored numbers by suffix. For a 12-character input, the suffixes of
     * 12, 11 and 10 characters are tried one after another, longest first, and each yields its own
     * Option, so one change can emit several values. An input of 9 characters or fewer emits
     * nothing.
     */
    override fun observeFormByKey(msisdn: String): Observable<Option<UserSummary>> {
        return changeSubject.compose(updater.throttle())
            .observeOn(scheduler)
            .switchMap {
                // Emits the number and then ever shorter suffixes of it, dropping one leading character each time
                Observable.generate<String, String>(
                    java.util.concurrent.Callable { msisdn },
                    io.reactivex.functions.BiFunction<String, io.reactivex.Emitter<String>, String> { t, emitter ->
                        emitter.onNext(t)
                        // The next state is the string just emitted minus its first character. The
                        // takeWhile below ends the sequence before the string can shrink to
                        // nothing.
                        t.substring(1)
                    })
                    .takeWhile { suffix: String -> (suffix.length > 9) }
                    .flatMapSingle { msisd: String ->
                        Single.fromCallable<Cursor> {
                            assertNotMainThread()
                            // The leading % turns LIKE into an ends-with test against the stored
                            // number.
                            database.rawQuery("""
                                            ${getInternalContactsQuery()}
                                            WHERE
                                                raw.${InternalContactRawDao.Properties.Msisdn.columnName} LIKE ?
                                            """,
                                arrayOf("%$msisd"))
                        }
                    }
                    .map { cursor -> Optionals.toOptional(cursor.mapFirstOrNull(::mapInternalCursor)) }
            }
    }

    override fun countForms(): Observable<Int> {
        // Counts USER_ITEM rows with state 1 straight from the table, using the same state filter
        // as the second query of fetchAllForms, rather than going through the contact query.
        return changeSubject.compose(updater.throttle())
            .observeOn(scheduler)
            .switchMapSingle { _ ->
                Single.fromCallable<Cursor> {
                    assertNotMainThread()
                    database.rawQuery("""
                                SELECT
                                    count(*)
                                FROM
                                    USER_ITEM
                                WHERE
                                    ${UserItemDao.Properties.UserState.columnName} = 1
                                """, null)
                }
            }
            .map { cursor -> cursor.mapFirst { getInt(0) } }
    }

    /**
     * The friends (state 1, the state filter of countForms), after the support user (state 4), whose row
     * the list maps to the assistance entry that opens the support chat.
     */
    override fun fetchAllForms(): Observable<List<UserSummary>> {
        return changeSubject.compose(updater.throttle())
            .observeOn(scheduler)
            .switchMapSingle {
                Single.fromCallable<Cursor> {
                    assertNotMainThread()
                    // MergeCursor reads the two cursors in sequence, so every state-4 row comes
                    // before every state-1 row in the emitted list, whatever order each query
                    // returns.
                    return@fromCallable MergeCursor(arrayOf(database.rawQuery(
                        "${getContactsQuery()} WHERE user.${UserItemDao.Properties.UserState.columnName} = ?", arrayOf("4")),
                        database.rawQuery("""
                                ${getContactsQuery()}
                                WHERE
                                    user.${UserItemDao.Properties.UserState.columnName} = 1
                                """,
                        null)))
                }
            }
            .map { cursor -> cursor.mapToList(::mapContactCursor) }
    }

    override fun observeAllForms(): Observable<List<UserSummary>> {
        // Keeps only rows from the internal-contacts query whose combined contact id is below
        // zero, and maps them with mapInternalCursor instead of mapContactCursor.
        return changeSubject.compose(updater.throttle())
            .observeOn(scheduler)
            .switchMapSingle { _ ->
                Single.fromCallable<Cursor> {
                    assertNotMainThread()
                    return@fromCallable database.rawQuery("""
                                ${getInternalContactsQuery()}
                                WHERE
                                    contact.${CombinedContactDao.Properties.ContactId.columnName} < 0
                                """,
                        null)
                }
            }
            .map { cursor -> cursor.mapToList(::mapInternalCursor) }
    }

    override fun fetchFormFields(userId: Long): Single<List<Pair<String, String>>> {
        // Returns one (label, number) pair per stored phone row for the given id. Being a plain
        // Single, it runs once per subscription and ignores later change events.
        return Single.fromCallable {
            // No scheduler is applied to this Single, so the caller has to subscribe on a
            // background thread.
            assertNotMainThread()
            // Rows are limited to the platform phone MIME type, which is the value of
            // ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, and to non-null data.
            val cursor = database.rawQuery(("""
                    SELECT
                        ${InternalContactRawDao.Properties.Data.columnName},
                        ${InternalContactRawDao.Properties.Label.columnName},
                        ${InternalContactRawDao.Properties.InternalId.columnName},
                        ${InternalContactRawDao.Properties.MimeType.columnName},
                        ${InternalContactRawDao.Properties.Type.columnName},
                        ${InternalContactRawDao.Properties.Data.columnName}
                    FROM
                        INTERNAL_CONTACT_RAW
                    WHERE
                        ${InternalContactRawDao.Properties.InternalId.columnName} = ? AND
                        ${InternalContactRawDao.Properties.MimeType.columnName} = 'vnd.android.cursor.item/phone_v2' AND
                        ${InternalContactRawDao.Properties.Data.columnName} IS NOT NULL
                    """)
                ,
                arrayOf("" + userId))

            cursor.mapToList {
                // A stored label wins. When it is null, the platform's localized label for the
                // numeric phone type is used; for example, a type of 2 gives the Mobile label.
                val label: String = getStringValue(InternalContactRawDao.Properties.Label.columnName)
                        ?: context.getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(getIntValue(InternalContactRawDao.Properties.Type.columnName)))

                // The !! holds because the WHERE clause already excludes rows whose data column is
                // NULL.
                val data = getStringValue(InternalContactRawDao.Properties.Data.columnName)!!

                label to data
            }
        }
    }

    /**
     * Every handler below does the same thing: it pushes Unit so that each subscribed stream
     * re-queries, and the event's contents are never read. ASYNC mode runs the handlers on an
     * EventBus background thread, not on the poster's thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: SequenceNumber) {
        changeSubject.onNext(Unit)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: Vacant) {
        changeSubject.onNext(Unit)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: StringList) {
        changeSubject.onNext(Unit)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: Interval2) {
        changeSubject.onNext(Unit)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: Unused) {
        changeSubject.onNext(Unit)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: Toggle) {
        changeSubject.onNext(Unit)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: Indicator) {
        changeSubject.onNext(Unit)
    }

    /**
     * The two request types trigger the same full refresh as the chat and state events above.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: KeyRequest) {
        changeSubject.onNext(Unit)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: OfferIdHolder) {
        changeSubject.onNext(Unit)
    }
}
