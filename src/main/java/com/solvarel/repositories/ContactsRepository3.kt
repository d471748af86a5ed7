/*
 * Serves the home screen's suggested and invited contact lists from SQLite, and re-runs those
 * queries whenever one of several EventBus events arrives. Every event handler pushes Unit into
 * one shared subject. Both fetch methods pass that subject through the updater's throttle
 * transformer, switch to the scheduler and run their query on each emission. deleteHomeContact
 * posts a Sequence event that this class itself handles, so a deletion refreshes both lists once
 * the instance is registered with EventBus.
 */
package com.solvarel.repositories

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.solrevik.button.db.model.dao.NewsItemDao
import com.solrevik.button.events.counters.Counter
import com.solrevik.button.events.counters.Sequence
import com.solrevik.button.events.chat.ChatTextPayload
import com.solrevik.button.events.chat.NoteTextPayload
import com.solrevik.button.events.chat.ReplyTextPayload
import com.solrevik.button.events.chat.StatusTextPayload
import com.solrevik.button.events.chat.TitleTextPayload
import com.solrevik.button.events.Toggle
import com.solrevik.button.requests.KeyRequest
import com.solvarel.common.android.ext.mapToList
import com.solvarel.common.android.utils.MainThreadGuard
import com.solvarel.home.contacts.InvitedContactModel
import com.solvarel.home.contacts.SuggestedContactModel
import com.solvarel.repositories.utils.RefCountedThrottle
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContactsRepository3(
    private val database: SQLiteDatabase,
    private val scheduler: Scheduler,
    private val inviteInProgressStore: KeyStore2
) : HomeContactsRepository {

    /**
     * Seeded with Unit so that each new subscriber gets an immediate first load. It is serialized
     * because the ASYNC handlers below run on EventBus background threads and may call onNext at
     * the same time.
     */
    private val contactsUpdates = BehaviorSubject.createDefault(Unit).toSerialized()

    private val updater = RefCountedThrottle(this, scheduler)

    override fun deleteHomeContact(id: Long) = Completable.fromAction {
        // Deletion is soft: the NEWS_ITEM row stays in place, and only its Read column is set to
        // 1.
        val values = ContentValues().apply { put(NewsItemDao.Properties.Read.columnName, 1) }
        database.update("NEWS_ITEM", values, "${NewsItemDao.Properties.Id.columnName}=${id.toString()}", null)
        // This posted event comes back to on(Sequence) here, which pushes an update and refreshes
        // both fetched lists.
        EventBus.getDefault().post(Sequence(id))
    }

    override fun fetchHomeContactGroups(): Observable<MutableList<SuggestedContactModel>> = fromUpdater { querySuggestions() }

    override fun fetchHomeContacts(): Observable<MutableList<InvitedContactModel>> = fromUpdater { queryInvites() }

    private fun querySuggestions(): MutableList<SuggestedContactModel> {
        // Called from fromUpdater's map, which runs after observeOn(scheduler), so a call on the
        // main thread would fail this check.
        MainThreadGuard.assertNotMainThread()
        // Each tertiary key is single-quoted and the keys are comma-joined into one string, e.g.
        // keys a and b give 'a','b'. That string is bound as the query's single argument.
        val builder = inviteInProgressStore.tertiaryKeys.joinToString(",") { "'$it'" }
        val cursor = database.rawQuery(ContactQueries.contactsQuery, arrayOf(builder))
        return cursor.mapToList(ContactQueries::mapContact).toMutableList()
    }

    private fun queryInvites(): MutableList<InvitedContactModel> {
        MainThreadGuard.assertNotMainThread()
        // Invites match both primary and secondary keys, with the primary keys first, joined the
        // same way as in querySuggestions.
        val list = ArrayList<String>().apply {
            addAll(inviteInProgressStore.primaryKeys)
            addAll(inviteInProgressStore.secondaryKeys)
        }
        val builder = list.joinToString(",") { "'$it'" }
        val cursor = database.rawQuery(ContactQueries.contactsByNewsQuery, arrayOf(builder))
        return cursor.mapToList(ContactQueries::mapContactItem).toMutableList()
    }

    /**
     * Each update that passes the throttle re-runs supplier on the scheduler and emits a freshly
     * built list.
     */
    private fun <T> fromUpdater(supplier: () -> T): Observable<T> =
        contactsUpdates
            .compose(updater.throttle())
            .observeOn(scheduler)
            .map { supplier() }

    /**
     * Every handler ignores its event's contents and only signals that both contact lists should
     * be reloaded.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: Toggle) {
        contactsUpdates.onNext(Unit)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: Sequence) {
        contactsUpdates.onNext(Unit)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: Counter) {
        contactsUpdates.onNext(Unit)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: ChatTextPayload) {
        contactsUpdates.onNext(Unit)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: StatusTextPayload) {
        contactsUpdates.onNext(Unit)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: NoteTextPayload) {
        contactsUpdates.onNext(Unit)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: TitleTextPayload) {
        contactsUpdates.onNext(Unit)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: ReplyTextPayload) {
        contactsUpdates.onNext(Unit)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: KeyRequest) {
        contactsUpdates.onNext(Unit)
    }
}
