/*
 * Exposes conversation rows from ConversationStore as Rx streams and reloads an observed
 * conversation whenever its id is pushed into a shared subject. Ids are pushed by
 * saveConversationItem when notify is set and by ItemIdRequest events from EventBus. observeCall
 * keeps only its own id, passes it through the updater's throttle and loads the row on the
 * scheduler.
 */
package com.solvarel.repositories

import android.content.Context
import com.solrevik.button.db.model.ConversationItem
import com.solrevik.button.db.model.query.ConversationStore
import com.solrevik.button.requests.ItemIdRequest
import com.solvarel.common.android.utils.MainThreadGuard
import com.solvarel.repositories.utils.IdFilterTransformer
import com.solvarel.repositories.utils.RefCountedThrottle
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConversationRepository2(
    context: Context,
    private val scheduler: Scheduler
) : CallRepository {

    /**
     * Keeping only the application context means the repository does not hold on to a caller's
     * Activity or Service context.
     */
    private val context: Context = context.applicationContext

    /**
     * Serialized because the ASYNC EventBus handler and save calls can emit from different
     * threads.
     */
    private val conversationSubject = PublishSubject.create<Long>().toSerialized()

    private val updater = RefCountedThrottle(this, scheduler, 120)

    /**
     * A PublishSubject replays nothing, so the stream starts with this id to trigger the first load;
     * switchMapSingle drops an older load once a newer update for this id arrives.
     */
    override fun observeCall(id: Long): Observable<com.seldario.Option<ConversationItem>> =
        conversationSubject
            .startWith(id)
            .compose(IdFilterTransformer(id))
            .compose(updater.throttle())
            .observeOn(scheduler)
            .switchMapSingle { Single.fromCallable {
                MainThreadGuard.assertNotMainThread()
                com.seldario.Optionals.toOptional(ConversationStore.getConversationById(context, id))
            } }
            .doOnSubscribe { conversationSubject.onNext(id) }

    /**
     * If the store returns null, Maybe.fromCallable completes empty instead of emitting.
     */
    override fun findCall(id: Long): Maybe<ConversationItem> =
        Maybe.fromCallable {
            MainThreadGuard.assertNotMainThread()
            ConversationStore.getConversationById(context, id)
        }

    /**
     * When the conversation is not found, nothing is written. The subject is not notified here, so
     * open observeCall streams do not reload after this update.
     */
    override fun markCallsRead(id: Long, readState: Int): Completable =
        findCall(id).flatMapCompletable {
            it.unreadCount = readState
            Completable.fromCallable { ConversationStore.updateConversation(context, it) }
        }

    override fun saveConversationItem(conversationItem: ConversationItem, notify: Boolean): Completable = Completable.fromCallable {
        ConversationStore.updateConversation(context, conversationItem)
        // With notify false the row is saved without refreshing any observers.
        if (notify) {
            conversationSubject.onNext(conversationItem.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun conversationItemUpdate(event: ItemIdRequest) {
        conversationSubject.onNext(event.itemId)
    }

    companion object
}
