/*
 * Wraps an OfferItem as view type 2, using the hash code of offerItem.id as its id.
 */
package com.solvarel.myveon.offers

import ru.brivarix.feed_sdk.data.offer.OfferItem

data class MyVeonRussiaOfferViewModel(val offerItem: OfferItem) : OfferViewModel(offerItem.id.hashCode().toLong(), 2)
