/*
 * Picks an offer image URL by requested size, falling back to the other sizes in a fixed order
 * when the requested one is null.
 */
package com.solvarel.repositories.entities

/**
 * Tries sizes lazily and returns the first non-null URL; for example, MEDIUM with only
 * imageSmallUrl set tries MEDIUM, LARGE, then SMALL and returns the small URL. It returns "" when
 * all three are null.
 */
fun OfferSummary.getBestImageUrl(imageType: OfferImageType): String {
    return getImageTypeOrder(imageType).asSequence()
        .mapNotNull { imageTypeItem -> getImageUrl(imageTypeItem) }
        .firstOrNull() ?: ""
}

/**
 * This is an exact lookup with no fallback, so it returns null when that size is absent.
 */
fun OfferSummary.getImageUrl(imageType: OfferImageType): String? {
    return getImageUrlOfType(imageType)
}

/**
 * The requested size always comes first; each order lists all three sizes once.
 */
private fun getImageTypeOrder(imageType: OfferImageType): Array<OfferImageType> {
    return when(imageType) {
        OfferImageType.SMALL -> arrayOf(OfferImageType.SMALL, OfferImageType.MEDIUM, OfferImageType.LARGE)
        OfferImageType.MEDIUM -> arrayOf(OfferImageType.MEDIUM, OfferImageType.LARGE, OfferImageType.SMALL)
        OfferImageType.LARGE -> arrayOf(OfferImageType.LARGE, OfferImageType.MEDIUM, OfferImageType.SMALL)
    }
}

private fun OfferSummary.getImageUrlOfType(imageType: OfferImageType): String? {
    return when(imageType) {
        OfferImageType.SMALL -> imageSmallUrl
        OfferImageType.MEDIUM -> imageMediumUrl
        OfferImageType.LARGE -> imageLargeUrl
    }
}
