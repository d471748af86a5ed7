/*
 * Holds one channel's identifiers, display text, unread count, date, optional icon URL, state and
 * type.
 */
package com.solvarel.repositories.entities

data class ChannelSummary(
    val localId: Long,
    val channelId: String,
    val name: String,
    val description: String,
    val unreadCount: Int,
    val date: Long,
    val iconUrl: String?,
    val state: Int,
    val type: Int
)
