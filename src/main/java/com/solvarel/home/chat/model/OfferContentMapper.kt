/*
 * Picks an analytics content type for an offer. A non-empty video URL wins over an image URI, and
 * TEXT is the fallback.
 */
package com.solvarel.home.chat.model

import com.solvarel.home.chat.OfferViewModel2
import com.jaldatro.android.analytics.core.events.CmsEvent

object OfferContentMapper {
    fun getContentType(offer: OfferViewModel2) = when {
        !offer.videoUrl.isNullOrEmpty() -> CmsEvent.EventContentType.VIDEO
        !offer.imageUri.isNullOrEmpty() -> CmsEvent.EventContentType.IMAGE
        else -> CmsEvent.EventContentType.TEXT

    }
}
