/*
 * Model for a sent text message row, adding a delivery status to the shared text model.
 */
package com.solvarel.chat.details.adapter.messages

import android.content.Context
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.getDeliveryStatus

class OutgoingMessageModel(context: Context,
                           searchText: String,
                           index: Int,
                           integers: Array<Int>?,
                           isEdited: Boolean,
                           commonParams: CommonParams) : ChatMessageItemModel(context, searchText, index, integers, isEdited, commonParams) {
    /**
     * Worked out once at construction from the message and the current user, so showing a changed
     * status needs a new model.
     */
    val deliveryStatus = commonParams.messageItem.getDeliveryStatus(commonParams.userId)
}
