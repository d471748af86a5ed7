/*
 * Defines the closed set of actions for the chat-with-support screen, as subclasses of one sealed
 * class so that a `when` over them can be exhaustive. Data classes carry a payload, such as draft
 * text, search results or a selection, while the objects are signals with no data. Several actions
 * carry related fields together, so that a single action can update them all at once.
 */
package com.solvarel.chat.details.support.mvi

import com.solrevik.button.db.model.MessageItem
import org.greenrobot.greendao.query.LazyList

sealed class ChatWithSupportAction {

    /**
     * Groups the send ability, the draft and its length flag, and the assistance state into one
     * action.
     */
    data class InitialState(
        val isUserAbleToSendMessage: Boolean,
        val draftMessage: CharSequence,
        val isDraftMessageTooLong: Boolean,
        val assistanceState: Int
    ) : ChatWithSupportAction()

    object ConversationOpened : ChatWithSupportAction()

    object SearchOpened : ChatWithSupportAction()

    object SearchClosed : ChatWithSupportAction()

    data class DraftMessageChanged(
        val draftMessage: CharSequence
    ) : ChatWithSupportAction()

    /**
     * Carries the greenDAO LazyList of items with the search text, the current match, the match
     * positions and both navigation flags, so that one action updates the list and the search
     * together.
     */
    data class MessagesChanged(
        val searchText: CharSequence,
        val currentSearchPosition: Int,
        val searchPositions: List<Int>,
        val isUserAbleNavigateForward: Boolean,
        val isUserAbleNavigateBackward: Boolean,
        val messageItems: LazyList<MessageItem>
    ) : ChatWithSupportAction() {
        companion object {
            // Messages update with no active search and no navigation possible
            fun empty(messageItems: LazyList<MessageItem>): MessagesChanged {
                // The empty search text, the -1 position and the empty positions list equal the
                // defaults of ChatWithSupportState for those fields.
                return MessagesChanged("", -1, emptyList(), false, false, messageItems)
            }
        }
    }

    /**
     * Holds only the position and the navigation flags, for moving between matches without sending
     * the list again.
     */
    data class SearchNavigationChanged(
        val currentSearchPosition: Int,
        val isUserAbleNavigateForward: Boolean,
        val isUserAbleNavigateBackward: Boolean
    ) : ChatWithSupportAction()

    data class AbilityToSendMessageChanged(
        val isUserAbleToSendMessage: Boolean,
        val isDraftMessageTooLong: Boolean,
        val assistanceState: Int
    ) : ChatWithSupportAction()

    object NavigateBackClicked : ChatWithSupportAction()

    data class SelectionChanged(
        val isResendEnabled: Boolean,
        val selectedIds: List<Long>
    ) : ChatWithSupportAction()

    object NavigateForwardClicked : ChatWithSupportAction()

    object ForwardClicked : ChatWithSupportAction()
}
