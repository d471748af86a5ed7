/*
 * Represents an offer message with no offer data at all. It keeps only position, sender name and
 * background, and gives the parent an empty time label, empty texts, no images and NO_STATUS.
 */
package com.solvarel.chat.details.adapter.offer

import com.solvarel.chat.details.adapter.DeliveryStatus
import com.solvarel.chat.details.adapter.MessageBackground
import com.solvarel.chat.details.adapter.SenderName
import com.solvarel.chat.details.adapter.TimeLabel

/**
 * OfferViewModel.create returns this variant when the whole pair is null.
 */
data class EmptyOfferViewModel(
        override val itemPosition: Int,
        override val nameViewModel: SenderName,
        override val messageBackground: MessageBackground
) : OfferViewModel(
        itemPosition,
        nameViewModel,
        messageBackground,
        TimeLabel.EmptyTimeLabel,
        "",
        "",
        null,
        null,
        "",
        DeliveryStatus.NO_STATUS)
