package ru.brivarix.feed_sdk.presentation.screens.channels;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.ChannelSubscriber;
import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.data.network.NetworkStatusChecker;
import ru.brivarix.feed_sdk.domain.interactor.LoggingObserver;
import ru.brivarix.feed_sdk.domain.channel.model.Channel;
import ru.brivarix.feed_sdk.domain.channel.usecase.ChannelsListUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.SubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.UnsubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.contacts.usecase.SyncContactsUseCase;
import ru.brivarix.feed_sdk.presentation.BasePresenter;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.analytics.EventContext;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalyticsMapper;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.mapper.ChannelMapper;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.ChannelItem;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.PlaceholderItem;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.SubscriptionToggleItem;

/**
 * Loads channel pages, toggles subscriptions and tracks screen analytics. Every call on view is
 * guarded because view may be null.
 */
public class ChannelListPresenter extends BasePresenter<ChannelListContract.View> implements ChannelListContract.Presenter {

    private ChannelsListUseCase channelInteractor;
    private SubscribeChannelUseCase subscribeUseCase;
    private UnsubscribeChannelUseCase unsubscribeUseCase;
    private SyncContactsUseCase contactsUseCase;
    private AnalyticsTracker analytics;

    private SdkEventBus offerRouter;

    private Comparator<ChannelViewModel> channelComparator;
    private NetworkStatusChecker networkMonitor;

    public ChannelListPresenter(ChannelsListUseCase channelInteractor,
                                SubscribeChannelUseCase subscribeUseCase,
                                UnsubscribeChannelUseCase unsubscribeUseCase,
                                SyncContactsUseCase contactsUseCase,
                                AnalyticsTracker analytics,
                                SdkEventBus offerRouter,
                                ChannelViewModel.ChannelComparator channelComparator,
                                NetworkStatusChecker networkMonitor) {
        this.channelInteractor = channelInteractor;
        this.subscribeUseCase = subscribeUseCase;
        this.unsubscribeUseCase = unsubscribeUseCase;
        this.contactsUseCase = contactsUseCase;
        this.analytics = analytics;
        this.offerRouter = offerRouter;
        this.channelComparator = channelComparator;
        this.networkMonitor = networkMonitor;
    }

    @Override public void detachView() {
        // Each emission goes to ChannelsSubscriber. destroy() is the matching unsubscribe.
        channelInteractor.subscribe(new ChannelsSubscriber());
    }

    @Override public void destroy() {
        channelInteractor.unsubscribe();
    }

    /**
     * Asks for a page only when more exist and none is in flight, so repeated scroll-end calls
     * never stack requests. The first page shows the full loading indicator; later pages show the
     * load-more state. Screen tracking is sent on every call, even when no page is requested.
     */
    @Override public void refresh() {
        boolean isFirstPage = channelInteractor.isFirstPage();
        boolean hasMore = channelInteractor.hasMore();
        boolean isLoading = channelInteractor.isLoading();
        if (hasMore && !isLoading) {
            if (view != null) {
                if (isFirstPage) {
                    view.showLoadingIndicator();
                } else {
                    view.startLoadingMore();
                }
            }
            channelInteractor.setParams(ChannelsListUseCase.createParams());
            channelInteractor.refresh();
        }

        trackChannelsScreen();
    }

    @Override public void toggleSubscription(ChannelViewModel channel, int position) {
        // With a null channel or while offline, nothing happens, not even analytics.
        if (channel != null && networkMonitor.isOnline()) {
            if (view != null) {
                view.updateSubscriptionState(!channel.isSubscribed(), position);
            }
            // The request direction follows the model's current isSubscribed value. A subscribed
            // channel is unsubscribed and tracked as OFFER_REMOVE.
            if (channel.isSubscribed()) {
                if (analytics != null) {
                    analytics.track("OFFER_REMOVE",
                            new EventContext(OfferAnalyticsMapper.map(channel), OfferSDK.OfferSource.CHANNELS_SCREEN));
                }
                unsubscribeUseCase.setParams(UnsubscribeChannelUseCase.createParams(channel.getId()));
                unsubscribeUseCase.execute(new ChannelSubscriber(offerRouter, channel));
            } else {
                if (analytics != null) {
                    analytics.track("OFFER_ADD",
                            new EventContext(OfferAnalyticsMapper.map(channel), OfferSDK.OfferSource.CHANNELS_SCREEN));
                }
                subscribeUseCase.setParams(SubscribeChannelUseCase.createParams(channel.getId()));
                subscribeUseCase.execute(new ChannelSubscriber(offerRouter, channel));
            }
        }
    }

    @Override
    public void checkContactsPermission(Context context) {
        // Contact sync starts only when READ_CONTACTS is granted. A null context skips it.
        if (context != null && android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            contactsUseCase.execute(new LoggingObserver());
        }
    }

    private void trackChannelsScreen() {
        if (analytics != null) {
            analytics.track("CHANNELS", new EventContext());
        }
    }

    /**
     * Each emission replaces the whole list shown. On error, content is restored and load-more is
     * ended before the error is shown.
     */
    protected class ChannelsSubscriber extends LoggingObserver {
        @Override public void onNext(Object channels) {
            // Unchecked cast: any emission that is not a List<Channel> fails here with a
            // ClassCastException.
            onChannelsLoaded((List<Channel>) channels);
        }

        public void onChannelsLoaded(List<Channel> channels) {
            if (view != null) {
                List<ChannelViewModel> channelModels = ChannelMapper.toViewModels(channels);
                view.showChannels(buildItems(channelModels));
                view.showContent();
                view.stopLoadingMore();
            }
        }

        @Override public void onError(Throwable e) {
            super.onError(e);
            if (view != null) {
                view.showContent();
                view.stopLoadingMore();
                view.showNetworkError();
            }
        }
    }

    // Sorts the channels, adds a header whenever the subscription state changes
    // and a placeholder between neighbouring channels of the same group.
    private List<ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.AdapterItem> buildItems(List<ChannelViewModel> models) {
        List<ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.AdapterItem> items = new ArrayList<>();
        // Sorts the caller's list in place. An empty list gives no items.
        Collections.sort(models, channelComparator);
        int size = models.size();
        // This one placeholder instance is added at every gap, so the result may hold it several
        // times.
        PlaceholderItem placeholderItem = new PlaceholderItem();
        // Starting from false means a header appears at the top only when the first channel is
        // subscribed. For example, sorted [S, S, U] gives [Toggle(true), S, placeholder, S,
        // Toggle(false), U].
        boolean isPreviousChannelSubscribed = false;

        for (int idx = 0; idx < size; idx++) {
            ChannelViewModel channelModel = models.get(idx);
            boolean isSubscribed = channelModel.isSubscribed();

            if (isPreviousChannelSubscribed != isSubscribed) {
                items.add(new SubscriptionToggleItem(isSubscribed));
            }
            items.add(new ChannelItem(channelModel));

            int nextIndex = idx + 1;
            if (nextIndex < size) {
                ChannelViewModel nextChannelModel = models.get(nextIndex);
                if (nextChannelModel.isSubscribed() == isSubscribed) {
                    items.add(placeholderItem);
                }
            }

            isPreviousChannelSubscribed = isSubscribed;
        }

        return items;
    }
}
