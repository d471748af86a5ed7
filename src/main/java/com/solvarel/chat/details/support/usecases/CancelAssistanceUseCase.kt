/*
 * Exposes a Completable that resolves the assistance manager and calls start on it once it is
 * available; an error resolving the manager fails the Completable, and the manager value is
 * discarded.
 */
package com.solvarel.chat.details.support.usecases

import com.solrevik.button.stories.assistance.AssistanceChatManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Consumer

class CancelAssistanceUseCase(private val assistanceManager: Single<AssistanceChatManager>) {

    object CancelAssistanceAction : Consumer<AssistanceChatManager> {
        override fun accept(t: AssistanceChatManager) {
            t.start()
        }
    }

    fun cancelAssistance(): Completable {
        return assistanceManager
            .doOnSuccess(CancelAssistanceAction)
            .toCompletable()
    }
}
