package com.solvarel.home.chat.model

import com.solvarel.repositories.entities.ChatSummary
import com.solvarel.repositories.entities.UserSummary

/**
 * One chat with the users its row needs: the members, the user added or removed by a member-change
 * message, and the user shared by a contact message.
 */
data class ChatData(
    val chat: ChatSummary,
    val users: List<UserSummary>,
    val addedRemovedUser: UserSummary?,
    val sharedUser: UserSummary?
)
