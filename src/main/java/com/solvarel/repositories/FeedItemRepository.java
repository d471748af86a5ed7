/*
 * Declares feed-item access as RxJava types: a stream of item lists, a stream of optional items
 * for one id, and a completable delete by string key.
 */
package com.solvarel.repositories;

import java.util.List;

import ru.brivarix.feed_sdk.data.offer.OfferItem;

public interface FeedItemRepository {
    io.reactivex.Observable<List<OfferItem>> fetchFeedItems();

    io.reactivex.Observable<com.seldario.Option<OfferItem>> observeFeedItem(long feedItemId);

    io.reactivex.Completable deleteByKey(String key);
}
