/*
 * Returns whatever BeelineOffersFetcherImpl.getInstance yields, typed as a FeedRepository.
 */
package com.jaldatro.veon.sdk.dagger.providers

import com.solrevik.button.offers.BeelineOffersFetcherImpl
import com.solrevik.button.offers.FeedRepository

class OffersFetcherProvider {

    fun getOffersFetcher(): FeedRepository {
        return BeelineOffersFetcherImpl.getInstance()
    }

}
