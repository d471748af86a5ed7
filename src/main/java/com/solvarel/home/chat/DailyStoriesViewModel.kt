package com.solvarel.home.chat

import java.util.Date

/**
 * The daily stories row (channel type 8) with its carousel of offers.
 */
data class DailyStoriesViewModel(
    override val id: Long,
    val name: String,
    val unreadCount: Int,
    val date: Date,
    val iconUrl: String?,
    val offers: List<DailyOfferViewModel>
) : ChatViewModel(id) {

    override fun getTimestamp() = date.time
}
