/*
 * Data model for one chat row in the summary list, with sender, last message, avatar and unread
 * details; the data class derives equality over all constructor fields, which the diff callback
 * relies on.
 */
package com.solvarel.home.chat

import com.solvarel.utils.avatars.AvatarParams
import java.util.Date

data class ChatSummaryViewModel(override val id: Long,
                                val name: String,
                                val isPersonal: Boolean,
                                private val status: Int,
                                val isOwn: Boolean,
                                val senderName: String,
                                val messageType: Int,
                                val text: String,
                                val isSenderOnline: Boolean,
                                val isMuted: Boolean,
                                val isSupportGroup: Boolean,
                                val avatar: AvatarParams,
                                val date: Date,
                                val unreadCount: Int) : ChatViewModel(id), TimestampProvider {

    override fun getTimestamp() = date.time

    /**
     * True only for status codes 5, 8, 9 and 10; status is private, so callers see only this yes
     * or no answer.
     */
    fun hasSpecialStatus() = when (status) {
        5, 8, 9, 10 -> true
        else -> false
    }
}
