/*
 * Holds one chat row's last-message details, unread count and avatar fields, plus two flags
 * derived from messageType.
 */
package com.solvarel.repositories.entities

data class ChatSummary(
    val localId: Long,
    val conversationId: String?,
    val isPersonal: Boolean,
    val name: String?,
    val senderId: Long,
    val status: Int,
    val messageType: Int,
    val text: String?,
    val muteUntil: Long?,
    val isSupportGroup: Boolean,
    val lastMessageDate: Long,
    val unreadCount: Int,
    val avatarId: String?,
    val avatarBucket: String?,
    val msisdn: String?
) {
    /**
     * This is true only for messageType 7 or 10. It is set at construction and, as a body
     * property, is left out of equals, hashCode and toString.
     */
    val isCallType: Boolean = (messageType == 7) || (messageType == 10)
    /**
     * This is true only for messageType 18, 19 or 20. It is independent of isCallType, since their
     * codes do not overlap.
     */
    val isServiceType: Boolean = (messageType == 19) || (messageType == 18) || (messageType == 20)
}
