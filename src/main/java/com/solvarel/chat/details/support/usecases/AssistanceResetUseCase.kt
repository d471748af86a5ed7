/*
 * Resolves the chat manager Single and then runs AssistanceResetConsumer to stop typing; an error
 * from the Single fails the Completable.
 */
package com.solvarel.chat.details.support.usecases

import com.solrevik.button.stories.assistance.AssistanceChatManager
import io.reactivex.Completable
import io.reactivex.Single

class AssistanceResetUseCase(private val assistanceManager: Single<AssistanceChatManager>) {
    fun resetAssistance() : Completable
        = assistanceManager.doOnSuccess(AssistanceResetConsumer).toCompletable()
}
