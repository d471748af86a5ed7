/*
 * The closed set of states a call summary screen can show, so a `when` over them can cover every
 * case. Three are stateless objects; the other four each carry either a call history item, a
 * message item or a full `CallSummaryViewModel`.
 */
package com.solvarel.home.call

import com.solrevik.button.db.model.CallHistoryItem
import com.solrevik.button.db.model.MessageItem

sealed class CallSummaryUiState {

    object EmptyState : CallSummaryUiState()

    object LoadingState : CallSummaryUiState()

    object ErrorState : CallSummaryUiState()

    class CallItemState(val callItem: CallHistoryItem) : CallSummaryUiState()

    /**
     * `CallInfoState` and `CallDetailState` both wrap a `CallSummaryViewModel`, so only the
     * subclass type tells them apart.
     */
    class CallInfoState(val info: CallSummaryViewModel) : CallSummaryUiState()

    class MessageState(val messageItem: MessageItem) : CallSummaryUiState()

    class CallDetailState(val call: CallSummaryViewModel) : CallSummaryUiState()

}
