/*
 * Chat item that carries only a background and no sender name.
 */
package com.solvarel.chat.details.adapter.sender

import com.solvarel.chat.details.adapter.MessageBackground

class DefaultItem(type: Int,
                  override val messageBackground: MessageBackground) : ChatItem(type, messageBackground)
