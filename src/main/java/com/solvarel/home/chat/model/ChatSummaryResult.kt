/*
 * Lists the outcomes the chat summary reducer folds into state. The object results carry no data,
 * while ChatsLoaded and FlagsUpdated carry the values the reducer copies.
 */
package com.solvarel.home.chat.model

import com.solvarel.repositories.entities.UserSummary

sealed class ChatSummaryResult {

    object Dismissed : ChatSummaryResult()
    object LoadingStarted : ChatSummaryResult()
    object LoadingFinished : ChatSummaryResult()
    class ChatsLoaded(val chats: List<ChatData>, val channels: List<ChannelData>, val mainUser: UserSummary) : ChatSummaryResult(){
        /**
         * An empty chats list or a null text prints as "null
         * text".
         */
        override fun toString(): String  = chats.firstOrNull()?.chat?.text ?: "null text"
    }
    object Refreshed : ChatSummaryResult()
    class FlagsUpdated(val hasUnread: Boolean, val hasMuted: Boolean, val hasPinned: Boolean) : ChatSummaryResult()
    /**
     * The id here is a plain constructor parameter, not a property, so the reducer cannot read it.
     * The same holds for the two classes below.
     */
    class ChatOpened(id : Long) : ChatSummaryResult()
    class ChannelOpened(id : Long)  : ChatSummaryResult()
    class OfferOpened(id : Long)  : ChatSummaryResult()
}
