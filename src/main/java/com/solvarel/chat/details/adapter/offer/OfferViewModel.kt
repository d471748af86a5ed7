/*
 * Defines the common shape of an offer message row and decides which variant to build from
 * database records. create first computes the background and sender name that every variant
 * shares. It then branches on the offer/channel pair: no pair gives an empty row, and a missing
 * offer gives a not-available row. Otherwise the offer's name, HTML description, images, end date
 * and delivery status fill a full row.
 */
package com.solvarel.chat.details.adapter.offer

import android.content.Context
import android.net.Uri
import android.text.format.DateFormat
import android.util.Pair
import com.solrevik.button.db.model.CombinedContact
import com.solrevik.button.db.model.ContentOfferItem
import com.solrevik.button.db.model.OfferChannelItem
import com.solrevik.button.offers.OfferUtils
import com.solrevik.button.utils.HtmlListTagHandler
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.DeliveryStatus
import com.solvarel.chat.details.adapter.MessageBackground
import com.solvarel.chat.details.adapter.getDeliveryStatus
import com.solvarel.chat.details.adapter.isFromUser
import com.solvarel.chat.details.adapter.SenderName
import com.solvarel.chat.details.adapter.TimeLabel
import com.jaldatro.veon.R

/**
 * Each property is open so the data-class subclasses can override it with their own constructor
 * values.
 */
sealed class OfferViewModel(
        open val itemPosition: Int,
        open val nameViewModel: SenderName,
        open val messageBackground: MessageBackground,
        open val dateViewModel: TimeLabel,
        open val title: CharSequence,
        open val description: CharSequence,
        open val iconUri: Uri?,
        open val imageUri: Uri?,
        open val validUntil: String,
        open val deliveryStatus: DeliveryStatus

) {
    companion object {
        /**
         * position becomes itemPosition. combinedContact may be null and is handed to
         * SenderName.FACTORY, while params supplies the message item, user id, selection and
         * grouping flags.
         */
        fun create(context: Context,
                   position: Int,
                   combinedContact: CombinedContact?,
                   showSenderName: Boolean,
                   pair: Pair<ContentOfferItem?, OfferChannelItem?>?,
                   params: CommonParams
        ): OfferViewModel {
            // The background depends on the highlight index, the group start, whether the message
            // came from params.userId, and the selection state.
            val messageBackground = MessageBackground.create(
                    params.highlightIndex,
                    params.isFirstInGroup,
                    params.messageItem.isFromUser(params.userId),
                    params.isSelected)
            val nameViewModel = SenderName.FACTORY.create(
                    context,
                    params.userId,
                    params.messageItem,
                    combinedContact,
                    params.isSelected,
                    showSenderName
            )

            // Cases are as follows: a null pair gives EmptyOfferViewModel. A pair with a null
            // first element gives OfferNotAvailableViewModel regardless of second. A pair with a
            // non-null first element gives DefaultOfferViewModel, even when second is null.
            return if (pair == null) {
                EmptyOfferViewModel(position, nameViewModel, messageBackground)
            } else {
                if (pair.first == null) {
                    OfferNotAvailableViewModel(
                            position,
                            nameViewModel,
                            messageBackground,
                            context.getString(R.string.no_story_desc),
                            params.messageItem.getDeliveryStatus(params.userId)
                    )
                } else {
                    val offer = pair.first
                    val settings = pair.second

                    // Only the full variant gets a real time label built from the message and its
                    // edited flag. The other variants use TimeLabel.EmptyTimeLabel.
                    val dateViewModel = TimeLabel.FACTORY.create(
                            params.messageItem,
                            params.isEdited)

                    // The icon comes from the channel settings and is null when pair.second is
                    // null.
                    val icon = settings?.let {
                        OfferUtils.getImageUri(it, 3)
                    }

                    val image = OfferUtils.getCardImageUri(offer, 1)

                    // When the offer has an end date, it is formatted with the device's date
                    // format and inserted into the valid_until string. Without an end date the
                    // validity text is empty.
                    val validView = offer?.endDate?.let {
                        context.getString(R.string.valid_until, DateFormat.getDateFormat(context).format(it))
                    } ?: ""

                    // A missing offer name becomes an empty title, and the description is parsed
                    // from HTML through HtmlListTagHandler.
                    DefaultOfferViewModel(
                            position,
                            nameViewModel,
                            messageBackground,
                            dateViewModel,
                            offer?.name ?: "",
                            HtmlListTagHandler.fromHtml(offer?.offerDescription ?: "")!!,
                            icon,
                            image,
                            validView,
                            params.messageItem.getDeliveryStatus(params.userId)
                    )
                }
            }
        }
    }
}
