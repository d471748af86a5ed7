package com.solvarel.chat.details.support.usecases

import com.solrevik.button.stories.assistance.AssistanceChatManager
import io.reactivex.functions.Consumer

/**
 * Consumer that calls stopTyping on the chat manager it receives; AssistanceResetUseCase runs it
 * through doOnSuccess.
 */
object AssistanceResetConsumer : Consumer<AssistanceChatManager> {
    override fun accept(t: AssistanceChatManager) {
        closeSession(t)
    }

    private fun closeSession(manager: AssistanceChatManager) {
        manager.stopTyping()
    }
}
