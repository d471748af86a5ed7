/*
 * Builds the display data for assistance system messages. The factory picks a localized string by
 * the message type code and derives the bubble background from the shared params, and the
 * constructor adds a time label. The constructor is private, so every instance passes through
 * create.
 */
package com.solvarel.chat.details.adapter.items.assistance

import android.content.Context
import com.solrevik.button.db.model.MessageItem
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.MessageBackground
import com.solvarel.chat.details.adapter.isFromUser
import com.solvarel.chat.details.adapter.TimeLabel
import com.jaldatro.veon.R

class AssistanceViewModel private constructor(
        val position: Int,
        val text: String,
        val background: MessageBackground,
        commonParams: CommonParams) {

    /**
     * Built once at construction from the shared message item and its edited flag.
     */
    val dateViewModel = TimeLabel.FACTORY.create(commonParams.messageItem, commonParams.isEdited)

    companion object factory {
        fun create(messageItem: MessageItem, context: Context, position: Int, commonParams: CommonParams): AssistanceViewModel {
            val type = messageItem.typeCode
            val resources = context.resources
            val background = MessageBackground.create(
                    commonParams.highlightIndex,
                    commonParams.isFirstInGroup,
                    commonParams.messageItem.isFromUser(commonParams.userId),
                    commonParams.isSelected)

            // assistance system message types: joined, left, session expired
            val message = when (messageItem.typeCode) {
                // Example: type 111 with null text formats the joined string with an empty name.
                // Type 14 reaches the else branch and throws IllegalStateException, so callers
                // must route only these five codes here.
                11, 111 -> resources.getString(R.string.has_joined_assistance_chat, messageItem.text ?: "")

                12, 112 -> resources.getString(R.string.has_left_assistance_chat, messageItem.text ?: "")

                13 -> resources.getString(R.string.assistance_session_expired)

                else -> throw IllegalStateException("Unable to create AssistanceViewModel. Wrong type $type")
            }

            return AssistanceViewModel(position, message, background, commonParams)
        }
    }

}
