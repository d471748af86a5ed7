/*
 * Holds one offer's identifiers, three optional image URLs of different sizes, an optional video
 * URL, text, state and validity date.
 */
package com.solvarel.repositories.entities

data class OfferSummary(
    val localId: Long,
    val offerId: String,
    val imageSmallUrl: String?,
    val imageMediumUrl: String?,
    val imageLargeUrl: String?,
    val videoUrl: String?,
    val name: String,
    val description: String,
    val type: String,
    val state: Int,
    val validDate: Long,
    val channelId: Long
)
