/*
 * Represents an offer message whose pair exists but whose offer record is null. It keeps position,
 * name, background, a description and the real delivery status.
 */
package com.solvarel.chat.details.adapter.offer

import com.solvarel.chat.details.adapter.DeliveryStatus
import com.solvarel.chat.details.adapter.MessageBackground
import com.solvarel.chat.details.adapter.SenderName
import com.solvarel.chat.details.adapter.TimeLabel

/**
 * Title and validity are empty strings, the time label is empty and both URIs are null. The
 * description passed by create is the no_story_desc string resource.
 */
data class OfferNotAvailableViewModel(
        override val itemPosition: Int,
        override val nameViewModel: SenderName,
        override val messageBackground: MessageBackground,
        override val description: CharSequence,
        override val deliveryStatus: DeliveryStatus)
    : OfferViewModel(
        itemPosition,
        nameViewModel,
        messageBackground,
        TimeLabel.EmptyTimeLabel,
        "",
        description,
        null,
        null,
        "",
        deliveryStatus)
