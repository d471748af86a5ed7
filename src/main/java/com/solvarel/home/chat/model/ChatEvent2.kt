package com.solvarel.home.chat.model

import com.jaldatro.android.analytics.core.events.CmsEvent
import ru.brivarix.feed_sdk.data.offer.ChannelInfo
import ru.brivarix.feed_sdk.data.offer.OfferItem

/**
 * Events for ChatSummaryActor, which routes each type to its own processor.
 */
sealed class ChatEvent2 {
    object Clear : ChatEvent2()
    object Refresh : ChatEvent2()
    object Reset : ChatEvent2()
    object Start : ChatEvent2()
    object Stop : ChatEvent2()
    data class Delete(val userId: Long) : ChatEvent2()
    data class Open(val userId: Long) : ChatEvent2()
    data class Mute(val channelId: Long) : ChatEvent2()
    data class OpenChat(val userId: Long, val isMuted: Boolean) : ChatEvent2()
    data class ScrollPosition(val userId: Long, val position: Int) : ChatEvent2()
    data class OfferLoaded(val offer: OfferItem) : ChatEvent2()
    data class ChannelLoaded(val channel: ChannelInfo) : ChatEvent2()
    data class Leave(val channelId: Long) : ChatEvent2()
    data class OfferClicked(val offerId: Long, val offerType: String, val offerContentType: CmsEvent.EventContentType, val channelId: Long) : ChatEvent2()
}
