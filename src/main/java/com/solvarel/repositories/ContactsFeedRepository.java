package com.solvarel.repositories;

import com.solvarel.repositories.entities.ChannelSummary;

import java.util.List;

import ru.brivarix.feed_sdk.data.offer.ChannelInfo;

/**
 * fetchFeedEntities returns ChannelSummary values, while observeFeedRecord returns ChannelInfo.
 */
public interface ContactsFeedRepository {
    io.reactivex.m<List<ChannelSummary>> fetchFeedEntities();

    io.reactivex.m<com.a.a.b_2<ChannelInfo>> observeFeedRecord(long recognitionId);

    io.reactivex.i<String> findFeedText(long feedItemId);
}
