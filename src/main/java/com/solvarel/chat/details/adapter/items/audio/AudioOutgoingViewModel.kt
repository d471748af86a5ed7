/*
 * Adds the delivery status to the shared audio fields. It is computed once at construction from
 * the message item and user id, so a changed status needs a new model.
 */
package com.solvarel.chat.details.adapter.items.audio

import com.solrevik.button.db.model.MediaContentItem
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.DeliveryStatus
import com.solvarel.chat.details.adapter.getDeliveryStatus

class AudioOutgoingViewModel(mediaContentItem: MediaContentItem?,
                             commonParams: CommonParams) :
        AudioMessageViewModel(mediaContentItem, commonParams) {

    val deliveryStatus: DeliveryStatus = commonParams.messageItem.getDeliveryStatus(commonParams.userId)

}
