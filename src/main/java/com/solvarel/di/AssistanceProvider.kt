/*
 * Turns the stream from AssistanceChatManager.observeInstance into a Single that emits its first
 * chat manager, or signals an error if the stream completes without emitting any.
 */
package com.solvarel.di

import android.content.Context
import com.solrevik.button.stories.assistance.AssistanceChatManager
import com.solvarel.common.rx.toObservable
import io.reactivex.Single

class AssistanceProvider {
    companion object {
        @JvmStatic
        fun assistanceFor(context: Context): Single<AssistanceChatManager> {
            return AssistanceChatManager.observeInstance(context).toObservable().firstOrError()
        }
    }
}
