/*
 * Provides the chat list and its size as Observables that re-run a SQL query each time a reload is
 * signalled. Each EventBus handler pushes Unit into a BehaviorSubject. Both query streams then hop
 * to the given scheduler, run their query there and pass the results through a shared
 * RefCountedThrottle. The subject's initial Unit makes every new subscriber load once straight
 * away. The handlers only fire while this object is registered on an EventBus, which this class
 * does not do itself.
 */
package com.solvarel.repositories

import android.database.sqlite.SQLiteDatabase
import com.solrevik.button.db.model.dao.ConversationItemDao
import com.solrevik.button.db.model.dao.MessageItemDao
import com.solrevik.button.events.Toggle
import com.solrevik.button.events.chat.Availability
import com.solrevik.button.events.conversation.Stub
import com.solrevik.button.requests.ItemIdRequest
import com.solrevik.button.requests.MessageUpdatedEvent
import com.solvarel.common.android.ext.mapFirst
import com.solvarel.common.android.ext.mapToList
import com.solvarel.common.android.utils.MainThreadGuard
import com.solvarel.repositories.entities.ChatSummary
import com.solvarel.repositories.utils.RefCountedThrottle
import com.jaldatro.common.logging.Logger
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.Subscribe

class ConversationRepository(
    private val database: SQLiteDatabase,
    private val scheduler: Scheduler
) {

    /**
     * Because the subject starts with Unit, each subscriber gets an immediate load. Each later
     * onNext from a handler re-runs the queries of every active stream.
     */
    private val updateSubject = BehaviorSubject.createDefault(Unit)
    /**
     * One throttle, built with this repository and the same scheduler, is composed into both the
     * list stream and the count stream.
     */
    private val updater = RefCountedThrottle(this, scheduler)

    fun loadConversations(): Observable<List<ChatSummary>> {
        // observeOn puts the signal on scheduler first, because flatMapSingle subscribes to each
        // fromCallable on the thread that delivers the signal, and the query runs there.
        return updateSubject.observeOn(scheduler)
            .flatMapSingle {
                Single.fromCallable {
                    // Checks that scheduler has not placed this database work on the main thread.
                    MainThreadGuard.assertNotMainThread()
                    // Rows need a non-null EnteredMessageId, and a NULL visibility or deletion
                    // flag counts as visible and not deleted. The join compares EnteredMessageId
                    // with messageId, the alias of the message Id. Rows are ordered by
                    // last-message date, newest first.
                    database.rawQuery(
                        """
                            SELECT
                                conv.${ConversationItemDao.Properties.Id.columnName} as convId, conv.${ConversationItemDao.Properties.ExtConversationId.columnName}, conv.${ConversationItemDao.Properties.Personal.columnName},
                                conv.${ConversationItemDao.Properties.Name.columnName}, conv.${ConversationItemDao.Properties.MuteDate.columnName}, conv.${ConversationItemDao.Properties.SupportGroup.columnName},
                                conv.${ConversationItemDao.Properties.UnreadMessages.columnName}, conv.${ConversationItemDao.Properties.EnteredMessageId.columnName}, conv.${ConversationItemDao.Properties.VisibleInChatList.columnName},
                                conv.${ConversationItemDao.Properties.MarkedDeleted.columnName}, conv.${ConversationItemDao.Properties.AvatarBucket.columnName}, conv.${ConversationItemDao.Properties.ExtAvatarId.columnName}, conv.${ConversationItemDao.Properties.Data1.columnName},
                                message.${MessageItemDao.Properties.SenderUserId.columnName}, message.${MessageItemDao.Properties.Id.columnName} as messageId, message.${MessageItemDao.Properties.Type.columnName},
                                message.${MessageItemDao.Properties.State.columnName}, message.${MessageItemDao.Properties.Text.columnName}, message.${MessageItemDao.Properties.Date.columnName},
                                message.${MessageItemDao.Properties.AddDelUser.columnName}, message.${MessageItemDao.Properties.AdditionalInfo.columnName}
                            FROM
                                CONVERSATION_ITEM AS conv
                            LEFT JOIN
                                MESSAGE_ITEM AS message
                            ON
                                conv.${ConversationItemDao.Properties.EnteredMessageId.columnName} = messageId
                            WHERE
                                (conv.${ConversationItemDao.Properties.VisibleInChatList.columnName} = 1 OR conv.${ConversationItemDao.Properties.VisibleInChatList.columnName} IS NULL)
                                AND (conv.${ConversationItemDao.Properties.MarkedDeleted.columnName} = 0 OR conv.${ConversationItemDao.Properties.MarkedDeleted.columnName} IS NULL)
                                AND conv.${ConversationItemDao.Properties.EnteredMessageId.columnName} IS NOT NULL
                            ORDER BY
                                message.${MessageItemDao.Properties.Date.columnName} DESC
                                """, null
                    )
                }
                    .map { cursor ->
                        cursor.mapToList {
                            // map is the top-level function from ConversationMapper, applied with
                            // the cursor as receiver for each row.
                            map(this)
                        }
                    }
            }
            .compose(updater.throttle())
    }

    /**
     * This uses the same WHERE clause as loadConversations but without the join, so the count
     * follows the same filter; mapFirst reads column 0 of the first row.
     */
    fun countConversations(): Observable<Int> = updateSubject.observeOn(scheduler)
        .flatMapSingle {
            Single.fromCallable {
                MainThreadGuard.assertNotMainThread()
                database.rawQuery(
                    """
                            SELECT
                                count(*)
                            FROM
                                CONVERSATION_ITEM AS conv
                            WHERE
                                (conv.${ConversationItemDao.Properties.VisibleInChatList.columnName} = 1 OR conv.${ConversationItemDao.Properties.VisibleInChatList.columnName} IS NULL)
                                AND (conv.${ConversationItemDao.Properties.MarkedDeleted.columnName} = 0 OR conv.${ConversationItemDao.Properties.MarkedDeleted.columnName} IS NULL)
                                AND conv.${ConversationItemDao.Properties.EnteredMessageId.columnName} IS NOT NULL
                                """, null
                )
            }
                .map { cursor -> cursor.mapFirst { getInt(0) } }
        }
        .compose(updater.throttle())


    /**
     * All the handlers ignore the event payload. They only signal both queries to reload.
     */
    @Subscribe
    fun on(event: MessageUpdatedEvent) {
        updateSubject.onNext(Unit)
    }

    @Subscribe
    fun on(event: ItemIdRequest) {
        updateSubject.onNext(Unit)
    }

    @Subscribe
    fun on(event: Availability) {
        // This handler logs before signalling, unlike the others.
        Logger.log("Chats: BEAssistanceChanged")
        updateSubject.onNext(Unit)
    }

    @Subscribe
    fun on(event: Stub) {
        updateSubject.onNext(Unit)
    }

    /** The end of the login-time sync, whose chats and messages are stored without events of their own. */
    @Subscribe
    fun on(event: Toggle) {
        updateSubject.onNext(Unit)
    }
}
