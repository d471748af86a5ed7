package com.solvarel.repositories;

import java.util.List;

import ru.brivarix.feed_sdk.data.offer.OfferItem;

/**
 * Items are observed by numeric id but deleted by string key.
 */
public interface FeedItemRepository {
    io.reactivex.m<List<OfferItem>> fetchFeedItems();

    io.reactivex.m<com.a.a.b_2<OfferItem>> observeFeedItem(long feedItemId);

    io.reactivex.a_2 deleteByKey(String key);
}
