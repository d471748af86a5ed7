/*
 * Emits true when the message is longer than 8000 characters. The check runs only when the Single
 * is subscribed, so it sees the text as it is at that time.
 */
package com.solvarel.chat.details.support.usecases

import io.reactivex.Single
import java.util.concurrent.Callable

class MessageLengthCheckUseCase {

    fun checkLength(message: CharSequence): Single<Boolean> {
        return Single.fromCallable(LengthCheckCallable(message))
    }

    class LengthCheckCallable(private val message: CharSequence) : Callable<Boolean> {
        override fun call(): Boolean {
            return isTooLong()
        }

        fun isTooLong(): Boolean {
            return message.length > 8000
        }
    }
}
