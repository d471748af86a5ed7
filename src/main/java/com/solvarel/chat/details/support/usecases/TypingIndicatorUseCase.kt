/*
 * Shows a typing indicator for three seconds. It resolves the manager and starts typing, waits
 * 3000 ms on the injected scheduler, then resolves the manager again and stops typing.
 */
package com.solvarel.chat.details.support.usecases

import com.solrevik.button.stories.assistance.AssistanceChatManager
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class TypingIndicatorUseCase(
    private val assistanceManager: Single<AssistanceChatManager>,
    private val scheduler: Scheduler,
) {

    object StartTypingAction : Consumer<AssistanceChatManager> {
        override fun accept(t: AssistanceChatManager) {
            t.startTyping()
        }
    }

    object StopTypingAction : Consumer<AssistanceChatManager> {
        override fun accept(t: AssistanceChatManager) {
            t.stopTyping()
        }
    }

    /**
     * The stop step runs only after the start succeeds and the delay ends, so a failed start or a
     * disposal during the wait leaves stopTyping uncalled.
     */
    fun runTypingIndicator(): Completable {
        return startTyping()
            .delay(3000, TimeUnit.MILLISECONDS, scheduler)
            .andThen(stopTyping())
    }

    private fun startTyping(): Completable {
        return assistanceManager.doOnSuccess(StartTypingAction)
            .toCompletable()
    }

    private fun stopTyping(): Completable {
        return assistanceManager.doOnSuccess(StopTypingAction)
            .toCompletable()
    }
}
