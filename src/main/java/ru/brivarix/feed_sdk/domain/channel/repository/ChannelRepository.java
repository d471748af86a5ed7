/*
 * Reactive access to channels: paged listing, single lookup, subscriber count, and
 * subscribe/unsubscribe calls whose Retrofit Response carries only the HTTP outcome, with no body.
 */
package ru.brivarix.feed_sdk.domain.channel.repository;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;

import ru.brivarix.feed_sdk.domain.channel.model.Channel;

public interface ChannelRepository {
    Observable<List<Channel>> getChannels(int page, int pageSize);

    Observable<Channel> getChannel(String channelId);

    Observable<Long> getSubscribersCount(String channelId);

    Observable<Response<Void>> subscribe(String channelId);

    Observable<Response<Void>> unsubscribe(String channelId);
}
