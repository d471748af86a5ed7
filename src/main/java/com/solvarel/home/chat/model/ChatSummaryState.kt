/*
 * Holds the immutable screen state, which the reducer replaces with a copy on each result.
 */
package com.solvarel.home.chat.model

import com.solvarel.home.chat.ChatViewModel

data class ChatSummaryState(
        val isLoading: Boolean,
        val userState: UserState?,
        val items: List<ChatViewModel>,
        val messageToUser: String?
)
