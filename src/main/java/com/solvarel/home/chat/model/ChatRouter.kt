/*
 * Declares the navigation contract for chat screens: each abstract method names a destination by
 * id, flag or feed item, and subclasses turn it into commands for the navigator host built from
 * the given registry.
 */
package com.solvarel.home.chat.model

import com.solvarel.navigation.CallbackRegistry
import com.solvarel.navigation.NavigatorHost
import ru.brivarix.feed_sdk.data.offer.ChannelInfo
import ru.brivarix.feed_sdk.data.offer.OfferItem

abstract class ChatRouter(navigatorHolder: CallbackRegistry) : NavigatorHost(navigatorHolder) {
    companion object {}

    abstract fun openChat(userId: Long)

    abstract fun openChannel(conversationId: Long)

    abstract fun openConversation(useKey: Boolean, id: Long)

    abstract fun openChatList()

    abstract fun openChatActivity()

    abstract fun openChannelItem(channelItem: ChannelInfo)

    abstract fun openOfferItem(offerItem: OfferItem)

}
