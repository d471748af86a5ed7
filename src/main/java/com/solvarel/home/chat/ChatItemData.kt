/*
 * Models a channel row that may carry a feed SDK channel and offer. It is a plain class with
 * hand-written equals and hashCode over all eight properties, so the diff callback treats it as
 * changed when any of them differs.
 */
package com.solvarel.home.chat

import ru.brivarix.feed_sdk.data.offer.ChannelInfo
import ru.brivarix.feed_sdk.data.offer.OfferItem
import java.util.Date

class ChatItemData(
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

    /**
     * The class is final, so the is check matches only ChatItemData itself, and nullable fields
     * compare equal when both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatItemData) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (unreadCount != other.unreadCount) return false
        if (date != other.date) return false
        if (iconUrl != other.iconUrl) return false
        if (channelItem != other.channelItem) return false
        if (offerItem != other.offerItem) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier hash over the same fields that equals compares, counting 0 for
     * null ones, so equal items always hash equally.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + unreadCount
        result = 31 * result + date.hashCode()
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (channelItem?.hashCode() ?: 0)
        result = 31 * result + (offerItem?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "BeelineChannelViewModel(id=$id, name=$name, description=$description, unreadCount=$unreadCount, date=$date, iconUrl=$iconUrl, channelItem=$channelItem, offerItem=$offerItem)"
    }
}
