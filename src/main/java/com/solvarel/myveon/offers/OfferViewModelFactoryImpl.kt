/*
 * Turns offer data from two sources into row models for OffersAdapter: an OfferSummary becomes a
 * type 1 global offer, and an OfferItem is wrapped unchanged as type 2.
 */
package com.solvarel.myveon.offers

import com.solrevik.button.utils.HtmlListTagHandler
import com.solvarel.repositories.entities.OfferImageType
import com.solvarel.repositories.entities.OfferSummary
import com.solvarel.repositories.entities.getBestImageUrl
import java.util.Date
import ru.brivarix.feed_sdk.data.offer.OfferItem

class OfferViewModelFactoryImpl: FeedMapper {
    override fun map(offerSummary: OfferSummary): MyVeonGlobalOfferViewModel =
        MyVeonGlobalOfferViewModel(
            offerSummary.localId,
            offerSummary.offerId,
            offerSummary.name,
            HtmlListTagHandler.fromHtml(offerSummary.description) ?: "",
            offerSummary.getBestImageUrl(OfferImageType.SMALL),
            Date(offerSummary.validDate)
        )

    override fun map(offerItem: OfferItem): MyVeonRussiaOfferViewModel =
        MyVeonRussiaOfferViewModel(offerItem)
}
