/*
 * Sealed base that carries the stable id and the view type that OffersAdapter reads.
 */
package com.solvarel.myveon.offers

sealed class OfferViewModel(open val id: Long, open val viewType: Int)
