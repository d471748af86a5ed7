/*
 * Holds the data for an offer message whose offer record was found. Each of the ten values comes
 * from the constructor and is passed unchanged to the sealed OfferViewModel.
 */
package com.solvarel.chat.details.adapter.offer

import android.net.Uri
import com.solvarel.chat.details.adapter.DeliveryStatus
import com.solvarel.chat.details.adapter.MessageBackground
import com.solvarel.chat.details.adapter.SenderName
import com.solvarel.chat.details.adapter.TimeLabel

/**
 * OfferViewModel.create builds this variant only when the pair's first element is non-null. The
 * channel settings in the second element may still be null, in which case iconUri is null.
 */
data class DefaultOfferViewModel(
        override val itemPosition: Int,
        override val nameViewModel: SenderName,
        override val messageBackground: MessageBackground,
        override val dateViewModel: TimeLabel,
        override val title: CharSequence,
        override val description: CharSequence,
        override val iconUri: Uri?,
        override val imageUri: Uri?,
        override val validUntil: String,
        override val deliveryStatus: DeliveryStatus) : OfferViewModel(
        itemPosition,
        nameViewModel,
        messageBackground,
        dateViewModel,
        title,
        description,
        iconUri,
        imageUri,
        validUntil,
        deliveryStatus)
