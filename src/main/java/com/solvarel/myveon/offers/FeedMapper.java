/*
 * Turns an OfferSummary into a global offer view model and an OfferItem into a Russia one.
 */
package com.solvarel.myveon.offers;

import com.solvarel.repositories.entities.OfferSummary;

import ru.brivarix.feed_sdk.data.offer.OfferItem;

public interface FeedMapper {
    MyVeonGlobalOfferViewModel map(OfferSummary offerSummary);
    MyVeonRussiaOfferViewModel map(OfferItem offerItem);
}
