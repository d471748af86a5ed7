/*
 * Builds the JoinedItem for one SMS message and passes the highlight index to the base class as
 * its integer argument. It also creates a sender-name item from the shared message, the user id
 * and the optional sender contact.
 */
package com.solvarel.chat.details.adapter.joined

import android.content.Context
import com.solrevik.button.db.model.CombinedContact
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.SenderName

class SmsMessageItem(context: Context,
                     position: Int,
                     searchText: String,
                     highlightIndex: Int,
                     highlightedPositions: Array<Int>?,
                     isEditModeEnabled: Boolean,
                     senderCombinedContact: CombinedContact?,
                     commonParams: CommonParams)
    : JoinedItem(context,
        searchText,
        highlightIndex,
        highlightedPositions,
        isEditModeEnabled,
        commonParams) {
    /**
     * The last argument is always true for SMS items, and the selection flag comes from
     * commonParams.
     */
    private val chatItem = SenderName.FACTORY.create(context,
            commonParams.userId,
            commonParams.messageItem,
            senderCombinedContact,
            commonParams.isSelected,
            true)
}
