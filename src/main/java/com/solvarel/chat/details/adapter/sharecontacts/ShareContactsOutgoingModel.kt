/*
 * Outgoing variant of the shared-contact model. It adds a delivery status computed once from the
 * message item relative to the current user id.
 */
package com.solvarel.chat.details.adapter.sharecontacts

import android.content.Context
import com.solrevik.button.db.model.CombinedContact
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.DeliveryStatus
import com.solvarel.chat.details.adapter.getDeliveryStatus

class ShareContactsOutgoingModel(
        context: Context,
        searchText: String,
        highlightIndex: Int,
        highlightPositions: Array<Int>?,
        user: CombinedContact?,
        commonParams: CommonParams
) : ShareContactsModel(context, searchText, highlightIndex, highlightPositions, user, commonParams) {

    /**
     * This is evaluated at construction, so a later change in the message's delivery requires
     * building a new model.
     */
    val deliveryStatus: DeliveryStatus = commonParams.messageItem.getDeliveryStatus(commonParams.userId)
}
