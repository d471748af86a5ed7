/*
 * Drives the chat summary screen through the MVI base class. Each ChatState2 intention is mapped
 * to a ChatEvent2, and each ChatSummaryResult is folded into a new ChatSummaryState by the
 * reducer. The screen starts with loading off, no user flags, no items and no message. The dialog
 * list and the message texts come from the ChatModel converter.
 */
package com.solvarel.home.chat.model

import com.solvarel.common.mvi.MviPresenter
import com.solvarel.home.chat.ChatModel

class ChatSummaryPresenter(interactor: ChatSummaryActor, private val viewModelConverter: ChatModel) : MviPresenter<ChatState2, ChatEvent2, ChatSummaryResult, ChatSummaryState>(interactor){
    override fun getInitialState(): ChatSummaryState = ChatSummaryState(
            isLoading = false,
            userState = null,
            items = listOf(),
            messageToUser = null)

    /**
     * The initial intention, which refresh() sends, is Loading, which maps to Clear.
     */
    override fun getInitialIntention(): ChatState2 = ChatState2.Loading

    /**
     * Each intention maps to exactly one event and passes its fields through. For example, Muted
     * carries channelId and isMuted into OpenChat, and Scrolled carries channelId and position
     * into ScrollPosition. OfferOpened also derives a content type from the offer's media through
     * OfferContentMapper. Because the when is the lambda's value, any new intention type needs a
     * branch here.
     */
    override fun getIntentionMapper(): (intention : ChatState2) -> ChatEvent2 = { intention -> when(intention){
        is ChatState2.Loading ->  ChatEvent2.Clear
        is ChatState2.Idle -> ChatEvent2.Refresh
        is ChatState2.Chat -> ChatEvent2.Mute(intention.channelId)
        is ChatState2.Empty -> ChatEvent2.Reset
        is ChatState2.Deleted -> ChatEvent2.Delete(intention.channelId)
        is ChatState2.Left -> ChatEvent2.Open(intention.channelId)
        is ChatState2.Muted -> ChatEvent2.OpenChat(intention.channelId, intention.isMuted)
        is ChatState2.Scrolled -> ChatEvent2.ScrollPosition(intention.channelId, intention.position)
        is ChatState2.OfferReady -> ChatEvent2.OfferLoaded(intention.offer)
        is ChatState2.ChannelReady -> ChatEvent2.ChannelLoaded(intention.channel)
        is ChatState2.Error -> ChatEvent2.Leave(intention.channelId)
        is ChatState2.OfferOpened -> ChatEvent2.OfferClicked(intention.offer.id, intention.offer.type, OfferContentMapper.getContentType(intention.offer), intention.offerId)
        is ChatState2.Started -> ChatEvent2.Start
        is ChatState2.Stopped -> ChatEvent2.Stop
    }
    }

    /**
     * LoadingStarted turns the spinner on only when no items are shown yet, so reloading over an
     * existing list leaves it off. Refreshed returns the state unchanged. The three Opened results
     * set messageToUser from converter properties, and Dismissed clears it.
     */
    override fun getReducer(): (state: ChatSummaryState, result: ChatSummaryResult) -> ChatSummaryState = { state, result -> when(result) {
                is ChatSummaryResult.LoadingStarted -> state.copy(isLoading = state.items.isEmpty())
                is ChatSummaryResult.LoadingFinished -> state.copy(isLoading = false)
                is ChatSummaryResult.ChatsLoaded -> {
                    val dialogs = viewModelConverter.buildChatList(result.chats, result.channels, result.mainUser)
                    // Loading stays on only if it was on and the new list is empty. For example,
                    // isLoading true with 3 dialogs gives false, and with 0 dialogs it stays true.
                    // Items are replaced, not merged.
                    state.copy(isLoading = state.isLoading && dialogs.isEmpty(), items = dialogs)
                }
                is ChatSummaryResult.Refreshed -> state
                is ChatSummaryResult.FlagsUpdated -> state.copy(
                        userState = UserState(result.hasUnread, result.hasMuted, result.hasPinned))

                is ChatSummaryResult.ChatOpened -> state.copy(messageToUser = viewModelConverter.title)
                is ChatSummaryResult.ChannelOpened -> state.copy(messageToUser = viewModelConverter.avatarUrl)
                is ChatSummaryResult.OfferOpened -> state.copy(messageToUser = viewModelConverter.preview)
                is ChatSummaryResult.Dismissed -> state.copy(messageToUser = null)
    }
    }
}
