package com.solvarel.home.chat.model

import com.solvarel.home.chat.OfferViewModel2
import ru.brivarix.feed_sdk.data.offer.ChannelInfo
import ru.brivarix.feed_sdk.data.offer.OfferItem

/**
 * What the chat list screen asks of its presenter. ChatSummaryPresenter maps each one to a
 * ChatEvent2.
 */
sealed class ChatState2 {
    object Loading : ChatState2()
    object Idle : ChatState2()
    object Empty : ChatState2()
    object Started : ChatState2()
    object Stopped : ChatState2()
    data class Chat(val channelId: Long) : ChatState2()
    data class Deleted(val channelId: Long) : ChatState2()
    data class Left(val channelId: Long) : ChatState2()
    data class Muted(val channelId: Long, val isMuted: Boolean) : ChatState2()
    data class Scrolled(val channelId: Long, val position: Int) : ChatState2()
    data class OfferReady(val offer: OfferItem) : ChatState2()
    data class ChannelReady(val channel: ChannelInfo) : ChatState2()
    data class Error(val channelId: Long) : ChatState2()
    data class OfferOpened(val offer: OfferViewModel2, val offerId: Long) : ChatState2()
}
