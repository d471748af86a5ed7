/*
 * Emits the message as a String, cut to its first 8000 characters when longer. For example, 8005
 * characters become the first 8000. The work runs on subscription, so a mutable input is copied as
 * it is then.
 */
package com.solvarel.chat.details.support.usecases

import io.reactivex.Single
import java.util.concurrent.Callable

class MessageTruncator {

    fun truncate(message: CharSequence): Single<CharSequence> {
        return Single.fromCallable(TruncateCallable(message))
    }

    class TruncateCallable(private val message: CharSequence) : Callable<CharSequence> {
        override fun call(): CharSequence {
            return truncateMessage()
        }

        private fun truncateMessage(): CharSequence {
            return if (message.length > 8000) {
                message.subSequence(0, 8000).toString()
            } else {
                message.toString()
            }
        }
    }
}
