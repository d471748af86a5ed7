/*
 * Gives a JoinedItem the delivery status of its message, worked out from the shared message item
 * and the current user id, for views that show outgoing delivery state.
 */
package com.solvarel.chat.details.adapter.joined

import android.content.Context
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.getDeliveryStatus

class DeliveryStatusItem(context: Context,
                         searchText: String,
                         integer: Int,
                         highlightedPositions: Array<Int>?,
                         isEditModeEnabled: Boolean,
                         commonParams: CommonParams)
    : JoinedItem(context,
        searchText,
        integer,
        highlightedPositions,
        isEditModeEnabled,
        commonParams) {
    /**
     * Worked out once in the constructor, so a later change to the message's status needs a new
     * item.
     */
    val deliveryStatus = commonParams.messageItem.getDeliveryStatus(commonParams.userId)
}
