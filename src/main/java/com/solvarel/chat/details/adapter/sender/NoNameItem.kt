/*
 * Chat item for a sender whose name is hidden, carrying only a background.
 */
package com.solvarel.chat.details.adapter.sender

import com.solvarel.chat.details.adapter.MessageBackground

class NoNameItem(type: Int, override val messageBackground: MessageBackground) : ChatItem(type, messageBackground)
