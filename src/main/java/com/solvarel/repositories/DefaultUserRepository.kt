/*
 * Supplies the main user's summary from the local SQLite USER_ITEM table and re-reads it when
 * something may have changed it. The main user id comes from shared preferences. findFirstItem
 * turns it into one query and maps the first row through CursorUserMapper. observeCachedItems
 * re-runs that lookup each time the updater subject fires. EventBus handlers push into updater on
 * Toggle and Indicator events, and on key or offer events that name the main user.
 */
package com.solvarel.repositories

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.solrevik.button.db.model.dao.UserItemDao
import com.solrevik.button.events.Indicator
import com.solrevik.button.events.Toggle
import com.solrevik.button.prefs.PrefUtils
import com.solrevik.button.requests.KeyRequest
import com.solrevik.button.requests.OfferIdHolder
import com.solvarel.common.android.ext.getIntValue
import com.solvarel.common.android.ext.getLongValue
import com.solvarel.common.android.ext.getShortValue
import com.solvarel.common.android.ext.getStringValue
import com.solvarel.common.android.ext.mapFirstOrNull
import com.solvarel.common.android.utils.MainThreadGuard
import com.solvarel.common.slot.NameFormatter
import com.solvarel.repositories.entities.UserSummary
import com.solvarel.repositories.utils.RefCountedThrottle
import com.solvarel.utils.avatars.AvatarDefaults
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.Callable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DefaultUserRepository(appContext: Context, private val database: SQLiteDatabase, private val scheduler: Scheduler) : SettingsRepository {

    private val context: Context = appContext
    /**
     * Starts with a value, so a new subscriber to observeCachedItems triggers a first lookup at
     * once. It is serialized because the ASYNC EventBus handlers may call onNext from several
     * threads at the same time.
     */
    private val updater: Subject<Unit> = BehaviorSubject.createDefault(Unit).toSerialized()
    private val throttler: RefCountedThrottle = RefCountedThrottle(this, scheduler)

    /**
     * Emits the stored main user id, or -1 when none is stored. The preference is read when the
     * Single is subscribed, not when this method is called.
     */
    override fun countCachedItems(): Single<Long> = Single.fromCallable(Callable { readMainUserId() })

    override fun findFirstItem(): Maybe<UserSummary> {
        // The database read must run off the main thread. The id is bound as a string argument.
        return countCachedItems().map(Function<Long, Cursor> { mainUserId ->
            MainThreadGuard.assertNotMainThread()
            database.rawQuery(
                    """
                                SELECT
                                    ${UserItemDao.Properties.Id.columnName},
                                    ${UserItemDao.Properties.FirstName.columnName},
                                    ${UserItemDao.Properties.LastName.columnName},
                                    ${UserItemDao.Properties.Seq.columnName},
                                    ${UserItemDao.Properties.ExtAvatarId.columnName},
                                    ${UserItemDao.Properties.AvatarBucket.columnName},
                                    ${UserItemDao.Properties.InformationInitialized.columnName},
                                    ${UserItemDao.Properties.UserState.columnName},
                                    ${UserItemDao.Properties.IsOnline.columnName},
                                    ${UserItemDao.Properties.PrefLastSeen.columnName}
                                FROM
                                    USER_ITEM
                                WHERE
                                    ${UserItemDao.Properties.Id.columnName} = ?
                                """,
                    arrayOf("" + mainUserId))
        }).flatMapMaybe(CursorUserMapper(this))
    }

    /**
     * Each updater signal goes through the throttle and then onto the scheduler. switchMap drops a
     * lookup still in progress when a newer signal arrives. distinctUntilChanged skips summaries
     * equal to the previous one.
     */
    override fun observeCachedItems(): Observable<UserSummary> {
        return updater.compose(throttler.throttle())
                .observeOn(scheduler)
                .switchMap(Function<Unit, Observable<UserSummary>> { findFirstItem().toObservable() })
                .distinctUntilChanged()
    }

    private fun readMainUserId(): Long = PrefUtils.getPreferences(context).getLong("com.solrevik.button.pref.MAIN_USER_ID", -1)

    /**
     * Null names become empty strings, so the avatar letter and the joined display name always get
     * non-null text.
     */
    private fun buildUser(c: Cursor): UserSummary {
        val fn = c.getStringValue(UserItemDao.Properties.FirstName.columnName) ?: ""
        val ln = c.getStringValue(UserItemDao.Properties.LastName.columnName) ?: ""
        val state = c.getIntValue(UserItemDao.Properties.UserState.columnName)
        val userId = c.getLongValue(UserItemDao.Properties.Id.columnName)
        val avatarParams = AvatarDefaults.createParams(AvatarDefaults.firstLetterOf(fn),
                c.getStringValue(UserItemDao.Properties.ExtAvatarId.columnName),
                c.getStringValue(UserItemDao.Properties.AvatarBucket.columnName),
                state,
                c.getStringValue(UserItemDao.Properties.Seq.columnName))
        // Online needs both IsOnline and PrefLastSeen above 0, the same rule ContactQueries
        // applies.
        val isOnline = c.getShortValue(UserItemDao.Properties.IsOnline.columnName) > 0 && c.getShortValue(UserItemDao.Properties.PrefLastSeen.columnName) > 0
        val displayName = NameFormatter.join(" ", fn, ln)
        return UserSummary(userId, displayName, fn, ln, avatarParams, isOnline, state, true, null)
    }

    /**
     * Any Toggle event refreshes the main user, whatever it carries.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: Toggle) {
        updater.onNext(Unit)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: Indicator) {
        updater.onNext(Unit)
    }

    /**
     * Refreshes only when the event's key equals the main user id. A null key or another user's
     * key is ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: KeyRequest) {
        val mainUserId = readMainUserId()
        val key = event.key

        if (key != null && mainUserId == key) {
            updater.onNext(Unit)
        }
    }

    /**
     * Same check as the KeyRequest handler, applied to offerId.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: OfferIdHolder) {
        val mainUserId = readMainUserId()
        val offerId = event.offerId

        if (offerId != null && mainUserId == offerId) {
            updater.onNext(Unit)
        }
    }

    /**
     * Being nested, it can call the repository's private buildUser.
     */
    private class CursorUserMapper(private val repository: DefaultUserRepository) : Function<Cursor, Maybe<UserSummary>> {

        override fun apply(t: Cursor): Maybe<UserSummary> {
            return rowToUser(t)
        }

        /**
         * Maps only the first row, with the cursor as receiver. An empty cursor gives an empty
         * Maybe, not an error.
         */
        private fun rowToUser(c: Cursor): Maybe<UserSummary> {
            val mapped = c.mapFirstOrNull<UserSummary> { repository.buildUser(this) }
            return if (mapped == null) Maybe.empty() else Maybe.just(mapped)
        }
    }
}
