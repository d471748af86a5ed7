/*
 * Maps a message's text to a caption: null or empty text gives EmptyCaption, so WithData built by
 * create always holds non-empty text.
 */
package com.solvarel.chat.details.adapter

import com.solrevik.button.db.model.MessageItem

sealed class Caption {

    data class WithData(val caption: String?) : Caption()

    object EmptyCaption : Caption()

    companion object FACTORY {
        fun create(messageItem: MessageItem): Caption {
            return when {
                messageItem.text.isNullOrEmpty() -> EmptyCaption
                else -> WithData(messageItem.text)
            }
        }
    }

}
