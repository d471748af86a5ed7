/*
 * Row data for a global offer; it passes view type 1, which OffersAdapter maps to
 * GlobalOfferViewHolder.
 */
package com.solvarel.myveon.offers

import java.util.Date

data class MyVeonGlobalOfferViewModel(
    override val id: Long,
    val offerId: String,
    val title: String,
    val offerDescription: CharSequence,
    val imageUri: String,
    val validDate: Date?
) : OfferViewModel(id, 1)
