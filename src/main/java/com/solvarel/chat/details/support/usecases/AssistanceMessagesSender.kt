/*
 * Re-sends stored messages. For each id it loads the message and keeps it only if MessageFilter
 * passes. It then sets status to 1, saves the message again and passes it to the chat manager once
 * the manager Single succeeds. Each id's errors are swallowed by onErrorComplete, so one failed or
 * missing message never fails the whole Completable.
 */
package com.solvarel.chat.details.support.usecases

import com.solrevik.button.db.model.MessageItem
import com.solrevik.button.stories.assistance.AssistanceChatManager
import com.solvarel.repositories.MessageRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class AssistanceMessagesSender(private val assistanceManager: Single<AssistanceChatManager>,
                               private val messagesRepository: MessageRepository) {

    fun sendMessages(messageIds: List<Long>): Completable
        = Observable.fromIterable(messageIds)
            .flatMapCompletable { messageId ->
                messagesRepository.findMessageOrThrow(messageId)
                    .filter(MessageFilter)
                    .map(SentStatusMarker)
                    .flatMapCompletable { messageItem ->
                        messagesRepository.insertMessage(messageItem, false)
                            .toCompletable()
                            .andThen(assistanceManager.doOnSuccess { it.sendMessage(messageItem) }.toCompletable())
                    }
                    .onErrorComplete()
            }

    private object MessageFilter : Predicate<MessageItem> {
        /**
         * All four checks must hold, so a null kind or typeCode rejects the item; for example,
         * kind 3 with a non-media type is dropped.
         */
        override fun test(item: MessageItem) = item.kind != null
            && item.kind == 3
            && item.typeCode != null
            && item.isMediaType
    }

    private object SentStatusMarker : Function<MessageItem, MessageItem> {
        override fun apply(item: MessageItem): MessageItem {
            // Mutates the loaded item in place and returns the same instance.
            item.status = 1
            return item
        }
    }
}
