/*
 * Checks on subscription that a message is non-empty and at most 8000 characters, and that the
 * conversation type is 2. For example, 8001 characters gives false.
 */
package com.solvarel.chat.details.support.usecases

import com.solvarel.common.Strings
import io.reactivex.Single
import java.util.concurrent.Callable

class MessageSendabilityUseCase {
    fun isMessageSendable(message: CharSequence, conversationType: Int)
        : Single<Boolean> = Single.fromCallable(Callable {
            !Strings.isEmpty(message) && message.length <= 8000 && conversationType == 2
        })
}
