/*
 * Outgoing GIF message item that adds the delivery status for the current user to the shared media
 * fields.
 */
package com.solvarel.chat.details.adapter.listeners

import android.content.Context
import com.solrevik.button.db.model.MediaContentItem
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.DeliveryStatus
import com.solvarel.chat.details.adapter.getDeliveryStatus

class OutgoingGifItem(context: Context, searchText: String, searchResult: Int, matches: Array<Int>?,
                      disableAutoLinks: Boolean, mediaContentItem: MediaContentItem?,
                      commonParams: CommonParams) : MediaMessageItem(context, searchText, searchResult,
        matches, disableAutoLinks, mediaContentItem, commonParams) {

    /**
     * Computed once when the item is built, so a later status change needs a new item.
     */
    val deliveryStatus: DeliveryStatus = commonParams.messageItem.getDeliveryStatus(commonParams.userId)
}
