/*
 * Works like MuteChatUseCase2 with durationMinutes fixed at 0; the intent carries the emitter, so
 * completion waits until that emitter is signalled.
 */
package com.solvarel.home.chat.bl.usecases

import android.content.Context
import io.reactivex.Completable

class UnmuteChatUseCase(private val appContext: Context) : ConversationHideUseCase {

    override fun execute(chatId: Long): Completable {
        return Completable.create { emitter ->
            val intent = MuteConversationIntentFactory.createIntent(appContext, emitter, 0, chatId)
            appContext.startService(intent)
        }
    }

}
