/*
 * When subscribed, posts a Duration2 event for the chat, updates its read status through
 * MessageStatusUpdater, then cancels its notification, in that order.
 */
package com.solvarel.home.chat.bl.usecases

import android.content.Context
import com.solrevik.button.events.conversation.Duration2
import com.solrevik.button.stories.conversation.utils.MessageStatusUpdater
import com.solrevik.button.utils.EventBusHelper
import com.solrevik.button.utils.PushNotificationHelper
import io.reactivex.Completable

class ClearConversationUseCase(private val appContext: Context) : ConversationArchiveUseCase {

    override fun execute(chatId: Long): Completable {
        // Nothing runs until subscription, and an exception in one step ends the Completable with
        // an error and skips the later steps.
        return Completable.fromCallable {
            EventBusHelper.post(Duration2(chatId))

            MessageStatusUpdater.getInstance(appContext).updateReadStatus(appContext, chatId)

            PushNotificationHelper.cancelChatNotification(appContext, chatId.toInt())
        }
    }

}
