/*
 * Implements the chat router by sending navigation commands to the callback registered under
 * "ChatSummary". Each call looks that callback up afresh, so if none is registered at that moment
 * the request is dropped without error. Destinations inside the chat flow go out as MessageCommand
 * payloads. The feed SDK screens and the chat activity go out as StartActivityCommand intents
 * built with the application context.
 */
package com.solvarel.home.chat.model

import android.content.Context
import android.content.Intent
import com.solrevik.button.events.conversation.ConversationKey
import com.solrevik.button.events.conversation.ConversationRef
import com.solrevik.button.events.conversation.StartConversation
import com.solrevik.button.events.conversation.UserRef
import com.solrevik.button.events.chat.EmptyPayload
import com.solrevik.button.stories.conversation.activities.ChatActivity
import com.solvarel.navigation.CallbackRegistry
import com.solvarel.navigation.MessageCommand
import com.solvarel.navigation.NavigationCallback
import com.solvarel.navigation.StartActivityCommand
import ru.brivarix.feed_sdk.OfferSDK
import ru.brivarix.feed_sdk.data.channel.entity.ChannelEntity
import ru.brivarix.feed_sdk.data.channel.mapper.ChannelMapper
import ru.brivarix.feed_sdk.data.offer.ChannelInfo
import ru.brivarix.feed_sdk.data.offer.OfferItem
import ru.brivarix.feed_sdk.presentation.screens.channel_item.ChannelItemActivity
import ru.brivarix.feed_sdk.presentation.screens.channel_item.mapper.ChannelMapper as ChannelViewModelMapper
import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemActivity

class ChatRouterImpl(navigatorHolder: CallbackRegistry, private val appContext: Context) : ChatRouter(navigatorHolder) {

    /**
     * This is a getter, not a stored value, so every call sees whatever navigator is registered
     * when it runs.
     */
    private val chatNavigator: NavigationCallback?
    get() = getNavigatorHolder()?.get("ChatSummary")

    override fun openChat(userId: Long) {
        chatNavigator?.onResult(MessageCommand(UserRef(userId)))
    }

    override fun openChannel(conversationId: Long) {
        chatNavigator?.onResult(MessageCommand(ConversationRef(conversationId)))
    }

    /**
     * When useKey is true, the id is sent as a ConversationKey. When it is false, a conversation
     * is started with that id, a null second argument and -1L.
     */
    override fun openConversation(useKey: Boolean, id: Long) {
        if(useKey){
            chatNavigator?.onResult(MessageCommand(ConversationKey(id)))
        }else {
            chatNavigator?.onResult(MessageCommand(StartConversation(id, null, -1L)))
        }
    }

    override fun openOfferItem(offerItem: OfferItem) {
        chatNavigator?.onResult(StartActivityCommand(OfferItemActivity.createIntent(appContext, offerItem.innerId, OfferSDK.OfferSource.UNKNOWN)))
    }

    override fun openChannelItem(channelItem: ChannelInfo) {
        chatNavigator?.let { navigator ->
            val channel = ChannelMapper.toChannel(channelItem as ChannelEntity)
            // A null view model throws IllegalArgumentException before any command is sent.
            val model = ChannelViewModelMapper.toViewModel(channel)
                    ?: throw IllegalArgumentException("Cannot transform $channel to ChannelViewModel")
            navigator.onResult(StartActivityCommand(ChannelItemActivity.createIntent(appContext, model)))
        }
    }

    override fun openChatList() {
        chatNavigator?.onResult(MessageCommand(EmptyPayload()))
    }

    override fun openChatActivity() {
        chatNavigator?.onResult(StartActivityCommand(Intent(appContext, ChatActivity::class.java)))
    }

}
