/*
 * Chat item that also carries the sender's display name and the colour to draw it in.
 */
package com.solvarel.chat.details.adapter.sender

import com.solvarel.chat.details.adapter.MessageBackground

class NamedItem(type: Int,
                override val messageBackground: MessageBackground,
                val name: String,
                val textColor: Int) : ChatItem(type, messageBackground)
