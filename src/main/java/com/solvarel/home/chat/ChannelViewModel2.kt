/*
 * Holds one channel row's data, including an optional offer, uses its date in milliseconds as the
 * timestamp, and prints itself as ChannelViewModel.
 */
package com.solvarel.home.chat

import java.util.Date

data class ChannelViewModel2(
    override val id: Long,
    val name: String,
    val description: String,
    val unreadCount: Int,
    val date: Date,
    val avatarUrl: String?,
    val offer: OfferViewModel2?
) : ChatViewModel(id) {

    override fun getTimestamp() = date.time

    override fun toString(): String {
        return "ChannelViewModel(id=$id, name=$name, description=$description, unreadCount=$unreadCount, date=$date, avatarUrl=$avatarUrl, offer=$offer)"
    }
}
