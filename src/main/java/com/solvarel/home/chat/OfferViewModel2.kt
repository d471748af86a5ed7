package com.solvarel.home.chat

/**
 * An offer as the chat list shows it: in a channel row, in the daily stories carousel, or in a
 * private channel. type is the offer type text ("story" for stories).
 */
data class OfferViewModel2(
    val id: Long,
    val type: String,
    val imageUri: String?,
    val videoUrl: String?,
    val name: String
)
