/*
 * On executionScheduler, sets the current conversation, removes that conversation's scheduled
 * message update and cancels the assistance notification. Completion is then delivered on the
 * caller's scheduler, and nothing runs until subscription.
 */
package com.solvarel.chat.details.support.usecases

import android.content.Context
import com.solrevik.button.stories.conversation.CurrentConversation
import com.solrevik.button.utils.MessageUpdateScheduler
import com.solrevik.button.utils.PushNotificationHelper
import io.reactivex.Completable
import io.reactivex.Scheduler

class CacheClearUseCase(context: Context,
                        private val executionScheduler: Scheduler
) : CompletableTimer {

    /**
     * Only the application context is kept, and each of the three singleton calls receives it.
     */
    private val appContext = context.applicationContext

    override fun timer(conversationId: Long, observeOnScheduler: Scheduler): Completable
        = Completable.fromAction {
            currentConversation().setConversation(appContext, conversationId)
            messagesScheduler().removeMessage(appContext, conversationId)
            cancelAssistanceNotification()
        }.subscribeOn(executionScheduler).observeOn(observeOnScheduler)

    private fun currentConversation() = CurrentConversation.getInstance()

    private fun messagesScheduler() = MessageUpdateScheduler.getInstance()

    private fun cancelAssistanceNotification() {
        PushNotificationHelper.cancelAssistanceNotification(appContext)
    }
}
