/*
 * Holds the text for a joined row, formatted from a contact's first name, and treats two instances
 * as equal only when both position and text match.
 */
package com.solvarel.chat.details.adapter.joined

import android.content.Context
import com.solrevik.button.db.model.CombinedContact
import com.jaldatro.veon.R

internal class JoinedViewModel(
    private val position: Int,
    val displayName: String
) {
    companion object factory {
        fun create(context: Context, position: Int, model: CombinedContact?): JoinedViewModel {
            // A null contact gives an empty first name to the format string.
            val firstName = model?.firstName ?: ""

            val displayName = context.getString(R.string.sms_out_joined, firstName)

            return JoinedViewModel(position, displayName)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JoinedViewModel) return false

        if (position != other.position) return false
        if (displayName != other.displayName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = position
        // Example: position 2 and a displayName hash of h give 31 * 2 + h, which is 62 + h.
        result = 31 * result + displayName.hashCode()
        return result
    }

    override fun toString(): String {
        return "SmsOutJoinedViewModel(itemPosition=$position, displayName=$displayName)"
    }
}
