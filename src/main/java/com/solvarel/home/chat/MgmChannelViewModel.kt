package com.solvarel.home.chat

import java.util.Date

/**
 * A private channel row (channel type 9) that shows its last offer.
 */
data class MgmChannelViewModel(
    override val id: Long,
    val unreadCount: Int,
    val date: Date,
    val offer: OfferViewModel2
) : ChatViewModel(id) {

    override fun getTimestamp() = date.time
}
