package com.solvarel.home.chat

import ru.brivarix.feed_sdk.data.offer.ChannelInfo
import ru.brivarix.feed_sdk.data.offer.OfferItem
import java.util.Date

/**
 * A broadcast channel row (channel type 6) backed by the feed SDK's channel and its newest offer.
 */
data class BroadcastChannelViewModel(
    override val id: Long,
    val name: String,
    val description: String,
    val unreadCount: Int,
    val date: Date,
    val iconUrl: String?,
    val channelItem: ChannelInfo?,
    val offerItem: OfferItem?
) : ChatViewModel(id) {

    override fun getTimestamp() = date.time
}
