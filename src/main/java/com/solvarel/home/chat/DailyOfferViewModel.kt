/*
 * Pairs an offer view model with its channel's icon URL.
 */
package com.solvarel.home.chat

data class DailyOfferViewModel(val offer: OfferViewModel2, val channelIconUrl: String)
