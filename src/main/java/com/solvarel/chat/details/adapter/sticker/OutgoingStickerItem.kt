/*
 * Sticker item for sent messages that also computes the delivery status once, from the message and
 * commonParams.userId.
 */
package com.solvarel.chat.details.adapter.sticker

import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.getDeliveryStatus

internal class OutgoingStickerItem(replaceStickers: String?, commonParams: CommonParams
) : StickerItem(replaceStickers, commonParams) {
    val deliveryStatus = commonParams.messageItem.getDeliveryStatus(commonParams.userId)
}
