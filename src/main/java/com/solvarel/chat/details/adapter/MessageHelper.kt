package com.solvarel.chat.details.adapter

import com.solrevik.button.db.model.MessageItem

/**
 * A message with no contactId never counts as the user's own.
 */
fun MessageItem.isFromUser(userId: Long) = contactId?.let { it == userId } ?: false

// only the user's own messages carry a delivery status, derived from the message kind
fun MessageItem.getDeliveryStatus(userId: Long): DeliveryStatus {
    return if (isFromUser(userId)) {
        when (kind) {
            8, 10 -> DeliveryStatus.DELIVERED
            7 -> DeliveryStatus.READ
            2 -> DeliveryStatus.SEND_STARTED
            4 -> DeliveryStatus.SEND_COMPLETE
            3 -> DeliveryStatus.SEND_ERROR
            else -> DeliveryStatus.NO_STATUS

        }
    } else {
        DeliveryStatus.NO_STATUS
    }
}
