/*
 * Display model for a sent media message: it adds to MediaMessage the delivery status that
 * OutgoingMediaView uses to flag a send error and to bind the status icon.
 */
package com.solvarel.chat.details.adapter.media

import android.content.Context
import com.solrevik.button.db.model.MediaContentItem
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.DeliveryStatus
import com.solvarel.chat.details.adapter.getDeliveryStatus

class OutgoingMediaMessage(context: Context, searchText: String, limit: Int,
                           highlights: Array<Int>?,
                           disableAutoLinks: Boolean, mediaContent: MediaContentItem?,
                           commonParams: CommonParams)
    : MediaMessage(context, searchText, limit, highlights, disableAutoLinks, mediaContent, commonParams) {

    /**
     * Computed once from userId at construction, so a status change needs a new model.
     */
    val deliveryStatus: DeliveryStatus = commonParams.messageItem.getDeliveryStatus(commonParams.userId)
}
