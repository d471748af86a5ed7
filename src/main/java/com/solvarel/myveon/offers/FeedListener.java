/*
 * Told of each OfferViewModel added to or removed from the feed.
 */
package com.solvarel.myveon.offers;

public interface FeedListener {
    void onItemAdded(OfferViewModel item);
    void onItemRemoved(OfferViewModel item);
}
