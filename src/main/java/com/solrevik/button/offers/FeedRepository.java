package com.solrevik.button.offers;

import android.content.Context;

import java.util.List;

import ru.brivarix.feed_sdk.data.network.Callback;
import ru.brivarix.feed_sdk.data.offer.ChannelInfo;
import ru.brivarix.feed_sdk.data.offer.OfferItem;

import rx.Observable;

/**
 * Source of offer feed data. EmptyFeedRepository is an implementation whose methods return empty
 * or null values or do nothing.
 */
public interface FeedRepository {
    List<OfferItem> getItems();

    ChannelInfo getItem(long channelId);

    Observable<ChannelInfo> fetchItem(String id);

    Observable<Void> clearData(Context context);

    void runWhenReady(Runnable runnable);

    void fetchItems(String tab, Callback<Void> offersLoaderCallback);

    OfferItem getFeedItem(long mOfferId);

    void refresh();

    String getUserId();

    /** Emits once the store is ready (see runWhenReady), then completes. */
    default Observable<Void> init(Context context) {
        return Observable.create(subscriber -> runWhenReady(() -> {
            subscriber.onNext(null);
            subscriber.onCompleted();
        }));
    }
}
