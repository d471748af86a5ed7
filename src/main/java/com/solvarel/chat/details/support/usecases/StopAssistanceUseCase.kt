/*
 * Exposes a Completable that resolves the assistance manager and calls disconnect on it. An error
 * resolving the manager fails the Completable, and the manager value itself is discarded.
 */
package com.solvarel.chat.details.support.usecases

import com.solrevik.button.stories.assistance.AssistanceChatManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Consumer

class StopAssistanceUseCase(private val assistanceManager: Single<AssistanceChatManager>) {

    object StopAssistanceAction : Consumer<AssistanceChatManager> {
        override fun accept(t: AssistanceChatManager) {
            t.disconnect()
        }
    }

    fun stopAssistance(): Completable {
        return assistanceManager
            .doOnSuccess(StopAssistanceAction)
            .toCompletable()
    }
}
