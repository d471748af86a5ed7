package com.solrevik.button.offers;

import android.content.Context;

import com.jaldatro.common.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import hu.akarnokd.rxjava.interop.RxJavaInterop;
import io.reactivex.BackpressureStrategy;
import io.reactivex.schedulers.Schedulers;
import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.data.channel.entity.ChannelEntity;
import ru.brivarix.feed_sdk.data.network.Callback;
import ru.brivarix.feed_sdk.data.network.NetworkApi;
import ru.brivarix.feed_sdk.data.network.NetworkClient;
import ru.brivarix.feed_sdk.data.offer.ChannelInfo;
import ru.brivarix.feed_sdk.data.offer.OfferItem;
import ru.brivarix.feed_sdk.data.offer.entity.OfferEntity;

import rx.Observable;

/**
 * FeedRepository over the offers feed SDK: the channels of the feed server and their offers. It is
 * ready once it has a context (init or clearData), which also sets the SDK up. The long keys of
 * getFeedItem and getItem are positions in getItems: an offer and the channel it came from.
 */
public class BeelineOffersFetcherImpl implements FeedRepository {

    private static final int CHANNELS_PAGE_SIZE = 50;
    private static final int OFFERS_PER_CHANNEL = 20;

    private static BeelineOffersFetcherImpl instance;

    private final List<Runnable> pending = new ArrayList<>();
    private final List<OfferItem> items = Collections.synchronizedList(new ArrayList<>());
    private final List<ChannelInfo> itemChannels = Collections.synchronizedList(new ArrayList<>());
    private Context context;
    private NetworkClient client;

    public static synchronized BeelineOffersFetcherImpl getInstance() {
        if (instance == null) {
            instance = new BeelineOffersFetcherImpl();
        }
        return instance;
    }

    @Override
    public Observable<Void> init(Context context) {
        setUp(context);
        return FeedRepository.super.init(context);
    }

    private void setUp(Context context) {
        final List<Runnable> ready;
        synchronized (this) {
            if (this.context != null) {
                return;
            }
            this.context = context.getApplicationContext();
            OfferSDK.getInstance().initSDK(this.context);
            client = new NetworkClient(OfferSDK.getInstance().getComponent().networkClient());
            ready = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable runnable : ready) {
            runnable.run();
        }
    }

    @Override
    public void runWhenReady(Runnable runnable) {
        synchronized (this) {
            if (context == null) {
                pending.add(runnable);
                return;
            }
        }
        runnable.run();
    }

    @Override
    public List<OfferItem> getItems() {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    @Override
    public OfferItem getFeedItem(long mOfferId) {
        synchronized (items) {
            return mOfferId >= 0 && mOfferId < items.size() ? items.get((int) mOfferId) : null;
        }
    }

    @Override
    public ChannelInfo getItem(long channelId) {
        synchronized (items) {
            return channelId >= 0 && channelId < itemChannels.size() ? itemChannels.get((int) channelId) : null;
        }
    }

    @Override
    public Observable<ChannelInfo> fetchItem(String id) {
        return RxJavaInterop.toV1Observable(
                api().getChannelByIdObservable(id).<ChannelInfo>map(channel -> channel),
                BackpressureStrategy.LATEST);
    }

    @Override
    public Observable<Void> clearData(Context context) {
        setUp(context);
        synchronized (items) {
            items.clear();
            itemChannels.clear();
        }
        return Observable.just((Void) null);
    }

    /**
     * Loads the offers of the channel with the given id in place of those it had.
     */
    @Override
    public void fetchItems(String tab, Callback<Void> offersLoaderCallback) {
        api().getChannelByIdObservable(tab)
                .subscribeOn(Schedulers.io())
                .subscribe(this::loadOffers, this::onError);
    }

    @Override
    public void refresh() {
        if (client == null) {
            Logger.info("refresh: feed not set up yet");
            return;
        }
        api().getListAllChannelObservable(0, CHANNELS_PAGE_SIZE)
                .flatMapIterable(channels -> channels)
                .subscribeOn(Schedulers.io())
                .subscribe(this::loadOffers, this::onError);
    }

    @Override
    public String getUserId() {
        synchronized (this) {
            return context == null ? null : new OfferSDK.InstallIdProvider(context).getUserId();
        }
    }

    private void loadOffers(ChannelEntity channel) {
        final List<OfferEntity> offers = api()
                .getListOfferByChannelObservable(channel.getId(), OFFERS_PER_CHANNEL, null, null)
                .blockingFirst();
        synchronized (items) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (itemChannels.get(i) instanceof ChannelEntity
                        && channel.getId().equals(((ChannelEntity) itemChannels.get(i)).getId())) {
                    items.remove(i);
                    itemChannels.remove(i);
                }
            }
            for (OfferEntity offer : offers) {
                items.add(offer);
                itemChannels.add(channel);
            }
        }
    }

    private void onError(Throwable throwable) {
        Logger.error(throwable);
    }

    private NetworkApi api() {
        if (client == null) {
            throw new IllegalStateException("The offers feed is not set up: call init(Context) first");
        }
        return client.api();
    }
}
