/*
 * Receives one load's result: the channel, its story list and its offer list, delivered together.
 */
package com.solrevik.button.stories.offers;

import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.OfferChannelItem;

import java.util.List;

interface OffersDataListener {
    void onDataLoaded(final OfferChannelItem channel, final List<ContentOfferItem> stories, final List<ContentOfferItem> offers);

    /**
     * No-op listener that stands in while no screen is attached, so callers never need a null
     * check.
     */
    OffersDataListener EMPTY = new OffersDataListener() {
        @Override
        public void onDataLoaded(final OfferChannelItem channel, final List<ContentOfferItem> stories, final List<ContentOfferItem> offers) {
        }
    };
}
