/*
 * Decides whether a message row shows a sender name and in what color. A name is produced only
 * when chat and singleContact are both true. resolveName and resolveNameColor then work
 * independently from the same message and contact, so WithData can hold an empty name.
 */
package com.solvarel.chat.details.adapter

import android.content.Context
import android.graphics.Color
import com.solrevik.button.db.model.CombinedContact
import com.solrevik.button.db.model.MessageItem
import com.solrevik.button.utils.StatusColors
import com.solrevik.button.utils.TextHelper
import com.jaldatro.veon.R

sealed class SenderName {

    object EmptySenderName : SenderName()

    data class WithData(val name: String, val nameColor: Int) : SenderName()

    companion object FACTORY {

        fun create(context: Context, userId: Long, item: MessageItem, contact: CombinedContact?,
                   chat: Boolean, singleContact: Boolean): SenderName {
            if (singleContact && chat) {
                return WithData(resolveName(context, userId, item, contact), resolveNameColor(userId,
                        item, contact))
            }
            return EmptySenderName
        }

        private fun resolveName(context: Context, userId: Long, item: MessageItem,
                                contact: CombinedContact?): String {
            // Stays the unknown string when contactId or contact is null or contact is
            // CombinedContact.INSTANCE; deleted messages and the user's own messages get an empty
            // name instead.
            var contactName = context.getString(R.string.unknown)

            if (item.deleted == true) {
                contactName = ""
            } else if (item.contactId != null && contact != null && contact != CombinedContact.INSTANCE) {
                val isWriterSelf = item.isFromUser(userId)
                contactName = if (isWriterSelf) "" else TextHelper.displayNameOf(contact, contactName)
            }

            return contactName
        }

        private fun resolveNameColor(userId: Long, item: MessageItem, contact: CombinedContact?): Int {
            // Stays black unless someone else wrote the message and contact.contact is present; a
            // null contactId counts as not from the user, because isFromUser returns false for it.
            var nameColor = Color.BLACK

            val isWriterSelf = item.isFromUser(userId)
            if (!isWriterSelf && contact?.contact != null) {
                nameColor = StatusColors.getChannelColor(contact.contact)
            }

            return nameColor
        }
    }
}
