package com.solvarel.repositories

import android.content.Context
import com.seldario.Option
import com.seldario.Optionals
import com.solrevik.button.db.DatabaseManager
import com.solrevik.button.db.model.MessageItem
import com.solrevik.button.db.model.dao.MessageItemDao
import com.solrevik.button.db.model.query.MessageItemStore
import com.solrevik.button.requests.MessageInsertedEvent
import com.solrevik.button.requests.MessageUpdatedEvent
import com.solvarel.common.android.utils.MainThreadGuard
import com.solvarel.repositories.utils.IdFilterTransformer
import com.solvarel.repositories.utils.RefCountedThrottle
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.greendao.query.LazyList

/**
 * The messages of a chat, over the message table, by the chat id and state (kind) columns that the chat's senders
 * write. A chat's draft is its message in state 0; the message list leaves out drafts and state 11, as the
 * message store does, and keeps messages without a state yet (just sent). Observers of a chat load again when a
 * message of it is inserted, updated or deleted.
 */
class MessageRepositoryImpl(
        context: Context,
        @Suppress("UNUSED_PARAMETER") settingsRepository: SettingsRepository,
        private val scheduler: Scheduler
) : MessageRepository {

    private val context: Context = context.applicationContext

    /** Ids of the chats whose messages changed; serialized because EventBus ASYNC handlers emit from several threads. */
    private val chatChanges = PublishSubject.create<Long>().toSerialized()

    private val updater = RefCountedThrottle(this, scheduler, 120)

    private fun dao(): MessageItemDao = DatabaseManager.getInstance(context).daoSession.messageItemDao

    private fun load(id: Long): MessageItem? {
        MainThreadGuard.assertNotMainThread()
        return dao().load(id)
    }

    override fun findMessageOrThrow(itemId: Long): Maybe<MessageItem> =
            Maybe.fromCallable { load(itemId) ?: throw NoSuchElementException("No message $itemId") }

    override fun fetchMessage(id: Long): Single<MessageItem> =
            Single.fromCallable { load(id) ?: throw NoSuchElementException("No message $id") }

    override fun findMessage(id: Long): Maybe<MessageItem> = Maybe.fromCallable { load(id) }

    override fun getDraft(messageId: Long): Single<MessageItem> =
            fetchMessage(messageId).map { message ->
                if (message.kind != 0) throw NoSuchElementException("Message $messageId is no draft")
                message
            }

    /** The chat's draft, again after each change of the chat's messages. */
    override fun observeMessageList(chatId: Long): Observable<Option<MessageItem>> =
            changesOf(chatId).switchMapSingle {
                Single.fromCallable {
                    MainThreadGuard.assertNotMainThread()
                    Optionals.toOptional(dao().queryBuilder()
                            .where(MessageItemDao.Properties.ChatId.eq(chatId), MessageItemDao.Properties.Kind.eq(0))
                            .orderDesc(MessageItemDao.Properties.Id)
                            .limit(1)
                            .build().forCurrentThread().unique())
                }
            }

    /** The chat's messages, oldest first, again after each change of them. */
    override fun observeMessagePage(chatId: Long): Observable<LazyList<MessageItem>> =
            changesOf(chatId).switchMapSingle {
                Single.fromCallable {
                    MainThreadGuard.assertNotMainThread()
                    val query = dao().queryBuilder()
                            .where(MessageItemDao.Properties.ChatId.eq(chatId))
                            .whereOr(MessageItemDao.Properties.Kind.isNull(), MessageItemDao.Properties.Kind.notIn(0, 11))
                    val total = query.buildCount().forCurrentThread().count()
                    query.orderAsc(MessageItemDao.Properties.Date, MessageItemDao.Properties.Id)
                            .limit(1000)
                            .offset(maxOf(0L, total - 1000).toInt())
                            .build().forCurrentThread().listLazy()
                }
            }

    override fun saveMessage(item: MessageItem, update: Boolean): Completable = Completable.fromAction {
        MainThreadGuard.assertNotMainThread()
        dao().update(item)
        if (update) {
            EventBus.getDefault().post(MessageUpdatedEvent(item.id, item.chatId))
        }
        notifyChat(item)
    }

    /** Gives the new row id; [silently] leaves out the insert event that other screens follow. */
    override fun insertMessage(item: MessageItem, silently: Boolean): Single<Long> = Single.fromCallable {
        MainThreadGuard.assertNotMainThread()
        val id = dao().insert(item)
        if (!silently) {
            EventBus.getDefault().post(MessageInsertedEvent(id, item.chatId))
        }
        notifyChat(item)
        id
    }

    override fun deleteMessage(itemId: Long, silently: Boolean): Completable = Completable.fromAction {
        val message = load(itemId)
        MessageItemStore.deleteMessageItemWithId(context, itemId)
        if (message != null) {
            notifyChat(message)
        }
    }

    override fun deleteMessagesFor(subscriptionId: Long): Completable = Completable.fromAction {
        MainThreadGuard.assertNotMainThread()
        dao().queryBuilder().where(MessageItemDao.Properties.ChatId.eq(subscriptionId))
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities()
        chatChanges.onNext(subscriptionId)
    }

    /** The chat's unread messages (the received states 5, 8, 9 and 10 that the message store counts). */
    override fun countMessages(subscriptionId: Long): Single<Int> = Single.fromCallable {
        MainThreadGuard.assertNotMainThread()
        unread(subscriptionId).buildCount().forCurrentThread().count().toInt()
    }

    /** The unread messages become read (state 6), as the message store marks them. */
    override fun markMessagesRead(chatId: Long): Completable = Completable.fromAction {
        MainThreadGuard.assertNotMainThread()
        val messages = unread(chatId).build().forCurrentThread().list()
        if (messages.isNotEmpty()) {
            messages.forEach { it.kind = 6 }
            dao().updateInTx(messages)
            chatChanges.onNext(chatId)
        }
    }

    private fun unread(chatId: Long) = dao().queryBuilder()
            .where(MessageItemDao.Properties.ChatId.eq(chatId), MessageItemDao.Properties.Kind.`in`(5, 8, 9, 10))

    private fun changesOf(chatId: Long): Observable<Unit> =
            chatChanges.compose(IdFilterTransformer(chatId))
                    .compose(updater.throttle())
                    .startWith(Unit)
                    .observeOn(scheduler)

    private fun notifyChat(item: MessageItem) {
        item.chatId?.let { chatChanges.onNext(it) }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: MessageInsertedEvent) {
        event.conversationId?.let { chatChanges.onNext(it) }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun on(event: MessageUpdatedEvent) {
        event.conversationId?.let { chatChanges.onNext(it) }
    }
}
