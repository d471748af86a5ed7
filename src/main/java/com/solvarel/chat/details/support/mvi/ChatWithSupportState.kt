/*
 * Holds the immutable state of the chat-with-support screen, whose defaults describe an empty
 * screen with no draft, messages, search or selection. Fields wrapped in MviValue start as
 * MviValue.empty().
 */
package com.solvarel.chat.details.support.mvi

import com.solrevik.button.db.model.MessageItem
import com.solvarel.common.mvi.MviState
import com.solvarel.common.mvi.MviValue

/**
 * A currentSearchPosition of -1 goes with empty searchPositions and searchText, as in
 * MessagesChanged.empty.
 */
data class ChatWithSupportState(
    val isUserAbleToSendMessage: Boolean = false,
    val draftMessage: MviValue<CharSequence> = MviValue.empty(),
    val isDraftMessageTooLong: Boolean = false,
    val isMessageItemsChanged: MviValue<Boolean> = MviValue.empty(),
    val messageItems: List<MessageItem> = emptyList(),
    val currentSearchPosition: Int = -1,
    val searchPositions: List<Int> = emptyList(),
    val searchText: CharSequence = "",
    val isUserAbleNavigateForward: Boolean = false,
    val isUserAbleNavigateBackward: Boolean = false,
    val subtitle: CharSequence = "",
    val isResendEnabled: Boolean = false,
    val selectedIds: List<Long> = emptyList(),
    val showForwardFail: MviValue<Boolean> = MviValue.empty(),
    val showForwardSuccess: MviValue<Boolean> = MviValue.empty()
) : MviState()
