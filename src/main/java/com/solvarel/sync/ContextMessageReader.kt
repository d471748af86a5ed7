/*
 * Wraps a message send for one message id as a deferred `Completable`.
 */
package com.solvarel.sync

import android.content.Context
import com.solrevik.button.NetworkServiceController
import io.reactivex.Completable

class ContextMessageReader(context: Context) : DelayScheduler {

    /**
     * Keeps the application context rather than the one passed in.
     */
    private val applicationContext = context.applicationContext

    /**
     * Nothing is sent until subscription, and each subscription sends again.
     */
    override fun schedule(messageId: Long): Completable = Completable.fromCallable {
        NetworkServiceController.sendMessages(applicationContext, messageId)
    }
}
