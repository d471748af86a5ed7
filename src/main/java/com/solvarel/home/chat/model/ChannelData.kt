package com.solvarel.home.chat.model

import com.solvarel.repositories.entities.ChannelSummary
import com.solvarel.repositories.entities.OfferSummary
import ru.brivarix.feed_sdk.data.offer.ChannelInfo
import ru.brivarix.feed_sdk.data.offer.OfferItem

/**
 * One channel with the extra data its type needs; the slots its type does not use are null.
 */
data class ChannelData(
    val channel: ChannelSummary,
    val dailyOffersWithChannelLogo: List<Pair<OfferSummary, String>>?,
    val lastOffer: OfferSummary?,
    val beelineOffer: OfferItem?,
    val beelineChannel: ChannelInfo?
)
