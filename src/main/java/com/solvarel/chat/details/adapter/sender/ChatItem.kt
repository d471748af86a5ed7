/*
 * Chooses how a chat row shows its sender. Every item carries a background built from its type,
 * position flags and direction, and the subclass decides whether a name is shown.
 */
package com.solvarel.chat.details.adapter.sender

import android.content.Context
import com.solrevik.button.db.model.CombinedContact
import com.solrevik.button.db.model.MessageItem
import com.solrevik.button.utils.ButtonTextUtils
import com.solrevik.button.utils.StatusColors
import com.solvarel.chat.details.adapter.MessageBackground
import com.solvarel.chat.details.adapter.isFromUser
import com.jaldatro.veon.R

sealed class ChatItem(type: Int, open val messageBackground: MessageBackground) {
    companion object {
        fun create(context: Context,
                   type: Int,
                   contact: CombinedContact?,
                   isGroup: Boolean,
                   messageItem: MessageItem,
                   messageItemType: Int,
                   isFirst: Boolean,
                   isLast: Boolean,
                   userId: Long): ChatItem {
            // The background depends on the item type, the first and last flags, and whether the
            // user sent the message.
            val background = MessageBackground.create(messageItemType, isFirst,
                    messageItem.isFromUser(userId), isLast)

            return when (contact?.contact?.userState) {
                // user state 4: the item is shown without the sender's name
                4 -> NoNameItem(type, background)
                else -> {
                    // A name appears only in group chats with a known contact; a null contact, a
                    // null user state or a non-group chat gives DefaultItem.
                    if (contact?.contact != null && isGroup) {
                        NamedItem(type, background, ButtonTextUtils.composeName(contact, context.getString(R.string.unknown)), StatusColors.getChannelColor(contact.contact))
                    } else {
                        DefaultItem(type, background)
                    }
                }
            }
        }
    }
}
