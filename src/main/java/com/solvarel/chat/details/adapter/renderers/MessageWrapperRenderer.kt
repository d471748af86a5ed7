/*
 * Applies a message's background drawable to its wrapper view. A value of -1 means no background,
 * so the existing one is cleared instead of loading a resource.
 */
package com.solvarel.chat.details.adapter.renderers

import android.view.View
import com.solvarel.chat.details.adapter.MessageBackground

interface MessageWrapperRenderer {

    val messageWrapper: View

    fun bindBackground(messageBackground: MessageBackground) {
        if (messageBackground.messageBackgroundDrawable == -1) {
            messageWrapper.background = null
        } else {
            messageWrapper.setBackgroundResource(messageBackground.messageBackgroundDrawable)
        }
    }
}
