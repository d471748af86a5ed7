/*
 * Chooses whether a message row shows its time: edited messages and messages of kind 3 get
 * EmptyTimeLabel, and all others get WithData with the message date, which may be null.
 */
package com.solvarel.chat.details.adapter

import com.solrevik.button.db.model.MessageItem
import java.util.Date

sealed class TimeLabel {

    data class WithData(val date: Date?) : TimeLabel()

    object EmptyTimeLabel : TimeLabel()

    companion object FACTORY {
        fun create(messageItem: MessageItem, edited: Boolean): TimeLabel {
            // messages of kind 3 never show a time
            if (messageItem.kind == 3) {
                return EmptyTimeLabel
            }
            return if (edited) TimeLabel.EmptyTimeLabel else TimeLabel.WithData(messageItem.date)
        }
    }
}
