/*
 * Declares feed reads as RxJava types: a stream of channel summary lists, a stream of optional
 * channel info for one id, and a text lookup that may finish empty.
 */
package com.solvarel.repositories;

import com.solvarel.repositories.entities.ChannelSummary;

import java.util.List;

import ru.brivarix.feed_sdk.data.offer.ChannelInfo;

public interface ContactsFeedRepository {
    io.reactivex.Observable<List<ChannelSummary>> fetchFeedEntities();

    io.reactivex.Observable<com.seldario.Option<ChannelInfo>> observeFeedRecord(long recognitionId);

    io.reactivex.Maybe<String> findFeedText(long feedItemId);
}
