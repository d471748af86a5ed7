package com.solrevik.button.offers;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import ru.brivarix.feed_sdk.data.network.Callback;
import ru.brivarix.feed_sdk.data.offer.ChannelInfo;
import ru.brivarix.feed_sdk.data.offer.OfferItem;

import rx.Observable;

public class EmptyFeedRepository implements FeedRepository {

    public static FeedRepository create() {
        return new EmptyFeedRepository();
    }

    @Override
    public Observable<Void> clearData(Context context) {
        return Observable.just((Void) null);
    }

    @Override
    public ChannelInfo getItem(long channelId) {
        return null;
    }

    @Override
    public OfferItem getFeedItem(long channelId) {
        return null;
    }

    @Override
    public List<OfferItem> getItems() {
        return Collections.emptyList();
    }

    @Override
    public void refresh() {

    }

    /**
     * The runnable is never run.
     */
    @Override
    public void runWhenReady(Runnable runnable) {

    }

    @Override
    public String getUserId() {
        return null;
    }

    /**
     * The callback is never invoked, so callers must not wait on it.
     */
    @Override
    public void fetchItems(String tab, Callback<Void> offersLoaderCallback) {

    }

    @Override
    public Observable<ChannelInfo> fetchItem(String subChannelId) {
        return Observable.empty();
    }
}
