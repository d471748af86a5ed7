/*
 * Copies a list of existing messages into a conversation and sends each copy. It first resolves
 * the conversation and a value used as the sender's contact id. Each source message that passes
 * the filter is copied, inserted and scheduled, one after another in list order. The copies get
 * rising timestamps from a shared counter. After the last copy, the conversation is updated to
 * point at it and saved. If no message passes the filter, the conversation is left untouched.
 */
package com.solvarel.chat.details.support.usecases

import com.solrevik.button.db.model.ConversationItem
import com.solrevik.button.db.model.MessageItem
import com.solvarel.repositories.CallRepository
import com.solvarel.repositories.MessageRepository
import com.solvarel.repositories.SettingsRepository
import com.solvarel.sync.ClockSource
import com.solvarel.sync.DelayScheduler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.Date
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

class ForwardMessagesUseCase(
    private val serverTimeProvider: ClockSource,
    private val mainUserRepository: SettingsRepository,
    private val messagesRepository: MessageRepository,
    private val conversationRepository: CallRepository,
    private val networkServiceProvider: DelayScheduler,
) {

    /**
     * Run on the lookup's completion signal, it turns a lookup that ends without a conversation
     * into a ConversationNotExistException error.
     */
    object ConversationMissingAction : Action {
        override fun run() {
            throw ConversationNotExistException()
        }
    }

    class PairWithConversation(
        private val conversation: ConversationItem
    ) : Function<Long, Pair<Long, ConversationItem>> {

        override fun apply(it: Long): Pair<Long, ConversationItem> {
            return Pair(it, conversation)
        }
    }

    /**
     * Only items with a non-null typeCode whose isMediaType is true are forwarded; others are
     * silently skipped by the filter.
     */
    object PendingMessagePredicate : Predicate<MessageItem> {
        override fun test(messageItem: MessageItem): Boolean {
            return messageItem.typeCode != null && messageItem.isMediaType
        }
    }

    fun forwardMessages(chatId: Long, messagesIds: List<Long>): Completable {
        return conversationRepository.findCall(chatId)
            .doOnComplete(ConversationMissingAction)
            .flatMapSingle { chat ->
                val mainUserId = mainUserRepository.countCachedItems()
                // The first half of the pair becomes contactId on every copy built below.
                mainUserId.map(PairWithConversation(chat))
            }
            .flatMapCompletable { pair ->
                val currentUserId = pair.first
                val conversation = pair.second
                // Each forwarded message gets a slightly later timestamp than the previous one
                val al = AtomicLong(serverTimeProvider.now())
                // concatMap handles one id at a time, so timestamps rise in list order and
                // lastElement is the last forwarded source item.
                Observable.fromIterable(messagesIds)
                    .concatMap { messageId ->
                        messagesRepository.findMessageOrThrow(messageId)
                            .filter(PendingMessagePredicate)
                            .flatMapObservable { messageItem ->
                                Single.fromCallable {
                                    buildMessage(
                                        chatId,
                                        currentUserId,
                                        al.addAndGet(10),
                                        messageItem
                                    )
                                }
                                    .flatMap { insertedItem ->
                                        messagesRepository.insertMessage(
                                            insertedItem,
                                            true
                                        )
                                    }
                                    .flatMapCompletable { newMessageId -> networkServiceProvider.schedule(newMessageId) }
                                    .andThen(Observable.just(messageItem))
                            }
                    }
                    .lastElement()
                    .flatMapCompletable { messageItem ->
                        Completable.fromCallable {
                            // Read inside fromCallable after the stream ends, so this is the
                            // timestamp of the last copy.
                            conversation.updatedAt = Date(al.get());
                            conversation.unread = true
                            // lastMessage is the source item emitted downstream, not the inserted
                            // copy.
                            conversation.lastMessage = messageItem
                            conversation.archived = false
                            conversationRepository.saveConversationItem(conversation, false)
                        }
                    }
            }
    }

    private fun buildMessage(
        chatId: Long,
        contactId: Long,
        timestamp: Long,
        item: MessageItem
    ): MessageItem {
        // The copy keeps the source's text, type, extra data, thread, dayDate, starred flag and
        // timestamp. It gets a new date, the target chatId, kind 1, the given contactId, a random
        // UUID as sender and deleted = false.
        val message = MessageItem()
        message.date = Date(timestamp)
        message.chatId = chatId
        message.kind = 1
        message.contactId = contactId
        message.sender = UUID.randomUUID().toString()
        message.text = item.text
        message.typeCode = item.typeCode
        message.extra = item.extra
        message.threadId = item.threadId
        message.dayDate = item.dayDate
        message.starred = item.starred
        message.timestamp = item.timestamp
        message.deleted = false
        return message
    }
}
