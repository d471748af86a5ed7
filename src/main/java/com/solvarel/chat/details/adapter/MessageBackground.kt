/*
 * Picks the bubble drawable for a message row from three flags, checked in order: selection wins
 * over everything, then triangle picks the bubble shape, then fromUser picks sent or received.
 */
package com.solvarel.chat.details.adapter

import com.jaldatro.veon.R

data class MessageBackgroundViewModel(val messageBackgroundDrawable: Int) {

    companion object FACTORY {
        fun create(highlight: Int, selected: Boolean, fromUser: Boolean, triangle: Boolean): MessageBackgroundViewModel {
            return when {
                selected -> MessageBackgroundViewModel(R.drawable.chat_message_bg_selected)
                else -> when {
                    // For example, selected false, triangle true and fromUser false gives
                    // bubble_received.
                    triangle -> when {
                        fromUser -> MessageBackgroundViewModel(R.drawable.bubble_sent)
                        else -> MessageBackgroundViewModel(R.drawable.bubble_received)
                    }
                    else -> when {
                        fromUser -> MessageBackgroundViewModel(R.drawable.bubble_sent_no_triangle)
                        else -> MessageBackgroundViewModel(R.drawable.bubble_received_no_triangle)
                    }
                }
            }
        }
    }
}

/** The name the message row models use for this background. */
typealias MessageBackground = MessageBackgroundViewModel
