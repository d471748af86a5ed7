package ru.brivarix.feed_sdk.data.channel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import retrofit2.Response;
import ru.brivarix.feed_sdk.data.channel.entity.ChannelEntity;
import ru.brivarix.feed_sdk.data.channel.mapper.ChannelMapper;
import ru.brivarix.feed_sdk.data.network.NetworkClient;
import ru.brivarix.feed_sdk.data.network.UserIdProvider;
import ru.brivarix.feed_sdk.domain.channel.model.Channel;
import ru.brivarix.feed_sdk.domain.channel.repository.ChannelRepository;

/**
 * Channels from the feed server (v1.2 API) and the user's subscriptions to them.
 */
public class ChannelDataRepository implements ChannelRepository {

    private final NetworkClient client;
    private final UserIdProvider userIdProvider;

    public ChannelDataRepository(NetworkClient client, UserIdProvider userIdProvider) {
        this.client = client;
        this.userIdProvider = userIdProvider;
    }

    @Override
    public Observable<List<Channel>> getChannels(int page, int pageSize) {
        return client.api().getListAllChannelObservable(page, pageSize)
                .map(new Function<List<ChannelEntity>, List<Channel>>() {
                    @Override
                    public List<Channel> apply(List<ChannelEntity> entities) {
                        List<Channel> channels = new ArrayList<>();
                        for (ChannelEntity entity : entities) {
                            channels.add(ChannelMapper.toChannel(entity));
                        }
                        return channels;
                    }
                });
    }

    @Override
    public Observable<Channel> getChannel(String channelId) {
        return client.api().getChannelByIdObservable(channelId)
                .map(new Function<ChannelEntity, Channel>() {
                    @Override
                    public Channel apply(ChannelEntity entity) {
                        return ChannelMapper.toChannel(entity);
                    }
                });
    }

    @Override
    public Observable<Long> getSubscribersCount(String channelId) {
        return client.api().getNumberOfSubscribersObservable(channelId);
    }

    @Override
    public Observable<Response<Void>> subscribe(String channelId) {
        return client.api().subscribeOnChannelObservable(channelId, userIdProvider.getUserId());
    }

    @Override
    public Observable<Response<Void>> unsubscribe(String channelId) {
        return client.api().unsubscribeFromChannelObservable(channelId, userIdProvider.getUserId());
    }
}
