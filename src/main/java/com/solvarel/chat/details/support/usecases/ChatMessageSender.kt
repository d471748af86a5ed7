/*
 * Sends a text message by reading the first settings record and building a new MessageItem from
 * it. It saves the item, then updates the conversation's date and last message. Only then does it
 * hand the item to the chat manager. The steps are chained with flatMapCompletable and andThen, so
 * each waits for the previous one. A missing conversation therefore errors the chain before the
 * manager ever sees the message.
 */
package com.solvarel.chat.details.support.usecases

import com.seldario.None
import com.seldario.Option
import com.seldario.Optionals
import com.seldario.Some
import com.solrevik.button.db.model.ConversationItem
import com.solrevik.button.db.model.MessageItem
import com.solrevik.button.stories.assistance.AssistanceChatManager
import com.solvarel.repositories.CallRepository
import com.solvarel.repositories.MessageRepository
import com.solvarel.repositories.SettingsRepository
import com.solvarel.repositories.entities.UserSummary
import com.solvarel.sync.ClockSource
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function
import java.util.Date
import java.util.UUID

class ChatMessageSender(private val serverTimeProvider: ClockSource,
                        private val mainUserRepository: SettingsRepository,
                        private val messagesRepository: MessageRepository,
                        private val conversationRepository: CallRepository,
                        private val assistanceManager: Single<AssistanceChatManager>
) {
    fun sendTextMessage(conversationId: Long, message: CharSequence) : Completable = mainUserRepository.findFirstItem()
        .map(createMessageItemMapper(conversationId, message))
        .flatMapCompletable { messageItem ->
            messagesRepository.insertMessage(messageItem, false)
                .flatMapCompletable { saveMessageToConversation(conversationId, messageItem) }
                .andThen(assistanceManager.flatMapCompletable {
                    // Runs only after the message insert and the conversation save both completed,
                    // because it sits behind andThen.
                    it.sendMessage(messageItem)
                    Completable.complete()
                })
        }

    /**
     * Each call yields a fresh item: sender is a new random UUID and the date comes from
     * ClockSource rather than the device clock. contactId is copied from the user's localId, and
     * typeCode 0 with status 1 are fixed values.
     */
    private fun createMessageItemMapper(conversationId: Long, message: CharSequence) : Function<UserSummary, MessageItem> = Function {
        MessageItem().apply {
            typeCode = 0
            status = 1
            sender = UUID.randomUUID().toString()
            date = Date(serverTimeProvider.now())
            chatId = conversationId
            contactId = it.localId
            text = message.toString()
        }
    }

    /**
     * An empty lookup becomes None and fails the send with IllegalStateException.
     */
    private fun saveMessageToConversation(conversationId: Long, messageItem: MessageItem) : Completable
        = conversationRepository.findCall(conversationId)
        .map(ConversationOptionalMapper)
        .defaultIfEmpty(None)
        .map { conversation ->
            if (conversation is None) {
                throw IllegalStateException("User try to send message to conversation which doesn't exist anymore")
            }
            if (conversation is Some<*>) {
                (conversation.value as ConversationItem).apply {
                    date = messageItem.date
                    lastMessage = messageItem
                    visible = true
                    hidden = false
                }
            } else {
                // Reached only for an Option other than None or Some.
                throw NoWhenBranchMatchedException()
            }
        }
        .flatMapCompletable {
            // The saved item is the mutated conversation produced by the map step above.
            conversationRepository.saveConversationItem(it, true)
        }

    /**
     * Wraps each found conversation in an Option, so defaultIfEmpty can supply None when the
     * lookup is empty.
     */
    private object ConversationOptionalMapper : Function<ConversationItem, Option<ConversationItem>> {
        override fun apply(t: ConversationItem): Option<ConversationItem> = wrapConversation(t)

        private fun wrapConversation(it: ConversationItem) = Optionals.of(it)
    }
}
