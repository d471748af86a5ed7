/*
 * When subscribed, removes a chat's call history and special-conversation messages, flags any
 * stored conversation as deleted with its message cleared, then starts message deletion over the
 * network, posts a Stub event and cancels the notification.
 */
package com.solvarel.home.chat.bl.usecases

import android.content.Context
import com.solrevik.button.NetworkServiceController
import com.solrevik.button.db.model.query.CallHistoryHelper
import com.solrevik.button.db.model.query.ConversationStore
import com.solrevik.button.db.model.query.MessageItemStore
import com.solrevik.button.events.conversation.Stub
import com.solrevik.button.utils.PushNotificationHelper
import io.reactivex.Completable
import org.greenrobot.eventbus.EventBus

class DeleteChatUseCase(private val appContext: Context) : MuteChatUseCase {

    override fun execute(chatId: Long): Completable {
        return Completable.fromCallable {
            val chat = ConversationStore.getConversationById(appContext, chatId)
            CallHistoryHelper.deleteForConversation(appContext, chatId)

            MessageItemStore.deleteSpecialConversationMessages(appContext, chatId)

            // A missing conversation still has its history and messages removed and its
            // notification cancelled; only the status update and the deleted flag are skipped.
            if (chat != null) {
                MessageItemStore.setMessagesStatusByType(appContext, chatId, 11)

                chat.setMarkedDeleted(true)
                chat.setMessageItem(null)

                // The changed conversation is written back here, before the network deletion and
                // the Stub event that follow.
                ConversationStore.updateAndNotify(appContext, chat)
            }

            NetworkServiceController.deleteMessages(appContext)
            EventBus.getDefault().post(Stub())

            PushNotificationHelper.cancelChatNotification(appContext, chatId.toInt())
        }
    }

}
