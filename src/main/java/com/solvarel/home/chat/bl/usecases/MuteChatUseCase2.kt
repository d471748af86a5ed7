/*
 * Starts the MuteConversationIntentFactory service for a chat and duration, passing the emitter in
 * the intent, so the Completable stays pending until that emitter is signalled.
 */
package com.solvarel.home.chat.bl.usecases

import android.content.Context
import io.reactivex.Completable

class MuteChatUseCase2(private val appContext: Context) : ConversationNotifyUseCase {

    override fun execute(chatId: Long, durationMinutes: Int): Completable {
        return Completable.create { emitter ->
            val intent = MuteConversationIntentFactory.createIntent(appContext, emitter, durationMinutes, chatId)
            appContext.startService(intent)
        }
    }

}
