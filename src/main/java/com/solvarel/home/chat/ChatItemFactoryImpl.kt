/*
 * Builds the combined chat list: each ChatData is destructured and mapped through
 * toChatItemDetails, each ChannelData through toChannelItem, and both lists go with
 * ChatOrderComparator to ServiceLimitProvider.merge. The comparator ranks items by timestamp,
 * newest first. The three getters only read string resources from the stored context.
 */
package com.solvarel.home.chat

import android.content.Context
import com.solvarel.common.slot.ServiceLimitProvider
import com.solvarel.home.chat.model.ChannelData
import com.solvarel.home.chat.model.ChatData
import com.solvarel.repositories.entities.UserSummary
import com.jaldatro.veon.R

class ChatItemFactoryImpl(
        private val appContext: Context
): ChatModel {

    override fun getTitle(): String = appContext.getString(R.string.muted)

    override fun getAvatarUrl(): String = appContext.getString(R.string.unmuted)

    override fun getPreview(): String = appContext.getString(R.string.error_mute_chat)

    override fun buildChatList(chats: List<ChatData>, channels: List<ChannelData>, mainUser: UserSummary): List<ChatViewModel> {

        // Destructuring follows ChatData's component order, while toChatItemDetails takes shared
        // before removed, so the last two arguments change places here.
        val chatItems = chats.map { (chat, users, removed, shared) ->
            chat.toChatItemDetails(appContext, mainUser, users, shared, removed)
        }

        val channelItems = channels.map { channelData ->
            channelData.let {
                it.channel.toChannelItem(it.dailyOffersWithChannelLogo, it.lastOffer, it.beelineOffer, it.beelineChannel)
            }
        }

        return ServiceLimitProvider.merge(ChatOrderComparator, chatItems, channelItems)
    }

    object ChatOrderComparator : Comparator<TimestampProvider> {

        override fun compare(o1: TimestampProvider, o2: TimestampProvider) = compareByTimestampDesc(o1, o2)

        private fun compareByTimestampDesc(o1: TimestampProvider, o2: TimestampProvider): Int {
            // Negation reverses ascending order: with o1 at 9 and o2 at 5, compareTo gives 1,
            // negated to -1, so the item at 9 comes first.
            return -o1.timestamp.compareTo(o2.timestamp)
        }
    }
}
