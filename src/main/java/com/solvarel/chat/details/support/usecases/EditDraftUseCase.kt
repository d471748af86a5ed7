/*
 * Saves edited text into a message's draft. Text over 8000 characters fails at once. Otherwise the
 * stored draft is looked up, with the message itself fetched when no draft comes through, and the
 * item is saved only if its text actually changed.
 */
package com.solvarel.chat.details.support.usecases

import com.seldario.DraftMapper
import com.seldario.Option
import com.seldario.Optionals
import com.seldario.Some
import com.solrevik.button.db.model.MessageItem
import com.solvarel.repositories.MessageRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function

class EditDraftUseCase(private val messagesRepository: MessageRepository) {

    object ToDraftFunction : Function<MessageItem, Option<MessageItem>> {
        override fun apply(t: MessageItem): Option<MessageItem> {
            return Optionals.of(t)
        }
    }

    fun updateDraft(messageId: Long, message: CharSequence): Completable {
        return when {
            // The length check runs before any repository call, so an overlong edit never reads or
            // writes storage.
            message.isTooLong() -> Completable.error(MessageTooLongException())
            else -> messagesRepository.getDraft(messageId)
                .map(ToDraftFunction)
                .compose(DraftMapper.mapper)
                .flatMap { draft ->
                    when (draft) {
                        is Some<*> -> Single.just(draft.value as MessageItem)
                        else -> messagesRepository.fetchMessage(messageId)
                    }
                }
                .flatMapCompletable { draft ->
                    when {
                        // Unchanged text completes without a save, avoiding a needless write.
                        draft.text == message.toString() -> Completable.complete()
                        else -> {
                            // The fetched item is changed in place before it is saved.
                            draft.text = message.toString()
                            messagesRepository.saveMessage(draft, false)
                        }
                    }
                }
        }
    }

    private fun CharSequence.isTooLong(): Boolean {
        return this.length > 8000
    }
}
