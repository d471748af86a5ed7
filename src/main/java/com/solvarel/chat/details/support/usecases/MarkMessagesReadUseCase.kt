/*
 * Calls deleteMessage(id, true) for every id concurrently. Each call's error is swallowed so one
 * failure does not stop the rest, and an empty list completes at once.
 */
package com.solvarel.chat.details.support.usecases

import com.solvarel.repositories.MessageRepository
import io.reactivex.Completable
import io.reactivex.Observable

class MarkMessagesReadUseCase(private val messagesRepository: MessageRepository) {

    fun markRead(messageIds: List<Long>): Completable {
        return Observable.fromIterable(messageIds)
            .flatMapCompletable { messageId ->
                messagesRepository.deleteMessage(messageId, true)
                    .onErrorComplete()
            }
    }
}
