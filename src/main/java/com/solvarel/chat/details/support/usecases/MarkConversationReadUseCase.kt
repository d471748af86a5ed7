/*
 * Marks a conversation's messages read, then counts its messages and passes that count to
 * markCallsRead. The count is subscribed only after markMessagesRead completes, and an error in
 * either step stops the chain.
 */
package com.solvarel.chat.details.support.usecases

import com.solvarel.repositories.CallRepository
import com.solvarel.repositories.MessageRepository
import io.reactivex.Completable

class MarkConversationReadUseCase(
    private val conversationRepository: CallRepository,
    private val messagesRepository: MessageRepository
) {

    fun markConversationRead(conversationId: Long): Completable {
        return messagesRepository.markMessagesRead(conversationId)
            .andThen(messagesRepository.countMessages(conversationId))
            .flatMapCompletable { count ->
                conversationRepository.markCallsRead(conversationId, count)
            }
    }
}
