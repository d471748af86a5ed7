/*
 * Drives the channel screen: it holds the current channel, starts loads and user actions through
 * injected use cases, and pushes results to the view whenever one is present. Offer pages come
 * from channelUseCase into OffersObserver, which maps them to view models and builds feed items
 * with date headers through offerItemFactory. The channel itself comes from channelOffersUseCase
 * into ChannelObserver, which replaces the held channel. Both observers are subscribed in
 * detachView. setChannel must run before any load, refresh or subscription toggle, since each of
 * those does nothing while the channel is null.
 */
package ru.brivarix.feed_sdk.presentation.screens.channel_item;

import java.util.ArrayList;
import java.util.List;

import ru.brivarix.feed_sdk.ChannelSubscriber;
import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.OfferSubscriber;
import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.data.network.NetworkStatusChecker;
import ru.brivarix.feed_sdk.domain.channel.model.Channel;
import ru.brivarix.feed_sdk.domain.channel.usecase.ChannelUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.OfferFavoriteUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.SubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.UnsubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.interactor.LoggingObserver;
import ru.brivarix.feed_sdk.domain.offer.model.OfferItem;
import ru.brivarix.feed_sdk.domain.offer.usecase.AddOfferToFavoritesUseCase;
import ru.brivarix.feed_sdk.domain.offer.usecase.RemoveFavoriteAction;
import ru.brivarix.feed_sdk.presentation.BasePresenter;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.analytics.EventContext;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalyticsMapper;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.mapper.ChannelMapper;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper.OfferMapper;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.OfferItemFactory;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.TextItem;
import ru.brivarix.feed_sdk.utils.DateUtils;
import ru.brivarix.feed_sdk.utils.ShareTextBuilder;

public class ChannelPresenter extends BasePresenter<ChannelItemContract.ChannelView> implements ChannelItemContract.ChannelContract {

    /**
     * Set by setChannel and replaced with a freshly mapped model each time ChannelObserver
     * receives a channel. Its id parameterises every load and subscription request.
     */
    private ChannelViewModel channel;
    private SubscribeChannelUseCase subscribeUseCase;
    private UnsubscribeChannelUseCase unsubscribeUseCase;
    private AddOfferToFavoritesUseCase addFavoriteUseCase;
    private RemoveFavoriteAction removeFavoriteUseCase;
    private AnalyticsTracker analytics;
    /**
     * Supplies pages of offers to OffersObserver; its isFirstPage, hasMore and isLoading flags
     * decide what loadChannel and refresh do.
     */
    private OfferFavoriteUseCase channelUseCase;
    /**
     * Supplies the Channel itself to ChannelObserver.
     */
    private ChannelUseCase channelOffersUseCase;
    /**
     * Handed to every ChannelSubscriber and OfferSubscriber this presenter creates.
     */
    private SdkEventBus session;
    private NetworkStatusChecker networkChecker;
    private OfferItemFactory offerItemFactory;

    public ChannelPresenter(SubscribeChannelUseCase subscribeUseCase,
                            UnsubscribeChannelUseCase unsubscribeUseCase,
                            AddOfferToFavoritesUseCase addFavoriteUseCase,
                            RemoveFavoriteAction removeFavoriteUseCase,
                            AnalyticsTracker analytics,
                            OfferFavoriteUseCase channelUseCase,
                            ChannelUseCase channelOffersUseCase,
                            SdkEventBus session,
                            NetworkStatusChecker networkChecker,
                            OfferItemFactory offerItemFactory) {
        this.subscribeUseCase = subscribeUseCase;
        this.unsubscribeUseCase = unsubscribeUseCase;
        this.addFavoriteUseCase = addFavoriteUseCase;
        this.removeFavoriteUseCase = removeFavoriteUseCase;
        this.analytics = analytics;
        this.channelUseCase = channelUseCase;
        this.channelOffersUseCase = channelOffersUseCase;
        this.session = session;
        this.networkChecker = networkChecker;
        this.offerItemFactory = offerItemFactory;
    }

    /**
     * Subscribes a new observer to each use case; the results of loadChannel, refresh and
     * loadOffers reach the view only through these observers.
     */
    @Override
    public void detachView() {
        channelUseCase.subscribe(new OffersObserver());
        channelOffersUseCase.subscribe(new ChannelObserver());
    }

    /**
     * Unsubscribes both use cases before detaching the view with attachView(null). Every view call
     * in this class is guarded by a null check on view.
     */
    @Override
    public void destroy() {
        channelUseCase.unsubscribe();
        channelOffersUseCase.unsubscribe();
        attachView(null);
    }

    @Override
    public void setChannel(ChannelViewModel channel) {
        this.channel = channel;
    }

    /**
     * Loads the next offer page only when channelUseCase reports more pages and no load in
     * progress. Example: with isFirstPage false, hasMore true and isLoading false, it shows the
     * footer spinner and refreshes with this channel's id. With hasMore false it does nothing at
     * all.
     */
    @Override
    public void loadChannel() {
        boolean isFirstPage = channelUseCase.isFirstPage();
        boolean hasMore = channelUseCase.hasMore();
        boolean isLoading = channelUseCase.isLoading();

        if (hasMore && !isLoading) {
            if (view != null) {
                if (isFirstPage) {
                    view.showLoading();
                } else {
                    view.showFooterLoading();
                }
            }
            if (channel != null) {
                channelUseCase.setParams(OfferFavoriteUseCase.createParams(channel.getId()));
                channelUseCase.refresh();
            }
        }
    }

    /**
     * Reloads the channel details unless a channel load is already running; without a channel set,
     * nothing is requested.
     */
    @Override
    public void loadOffers() {
        if (!channelOffersUseCase.isLoading()) {
            if (channel != null) {
                channelOffersUseCase.setParams(ChannelUseCase.createParams(channel.getId()));
                channelOffersUseCase.refresh();
            }
        }
    }

    /**
     * Unlike loadChannel, it ignores hasMore and calls reset() before setting params, then reloads
     * with the same channel id. Offline, it clears every loading indicator and shows the error
     * state instead.
     */
    @Override
    public void refresh() {
        if (!channelUseCase.isLoading() && channel != null) {
            if (networkChecker.isOnline()) {
                if (view != null) {
                    view.showLoading();
                }
                channelUseCase.reset();
                channelUseCase.setParams(OfferFavoriteUseCase.createParams(channel.getId()));
                channelUseCase.refresh();
            } else {
                if (view != null) {
                    hideLoading();
                    view.showError();
                }
            }
        }
    }

    /**
     * Does nothing while offline or without a channel, not even show an error. The subscribe
     * control is disabled before the request and is not re-enabled in this class. The current
     * isSubscribed flag picks the direction: a subscribed channel gets OFFER_REMOVE and an
     * unsubscribe, otherwise OFFER_ADD and a subscribe. The event is tracked before the request
     * starts.
     */
    @Override
    public void toggleSubscription() {
        if (channel != null) {
            if (networkChecker.isOnline()) {
                if (view != null) {
                    view.setSubscribeEnabled(false);
                }
                if (channel.isSubscribed()) {
                    if (analytics != null) {
                        analytics.track("OFFER_REMOVE",
                                new EventContext(OfferAnalyticsMapper.map(channel), OfferSDK.OfferSource.CHANNEL_SCREEN)
                        );
                    }
                    unsubscribeUseCase.setParams(UnsubscribeChannelUseCase.createParams(channel.getId()));
                    unsubscribeUseCase.execute(new ChannelSubscriber(session, channel));
                } else {
                    if (analytics != null) {
                        analytics.track("OFFER_ADD",
                                new EventContext(OfferAnalyticsMapper.map(channel), OfferSDK.OfferSource.CHANNEL_SCREEN)
                        );
                    }
                    subscribeUseCase.setParams(SubscribeChannelUseCase.createParams(channel.getId()));
                    subscribeUseCase.execute(new ChannelSubscriber(session, channel));
                }
            }
        }
    }

    /**
     * The item's isSaved flag picks the direction. A saved item is removed by its inner id and
     * logged as FAVORITES_FAVORIT_DEL; otherwise it is added with its inner id and type and logged
     * as FAVORITES_FAVORIT. Nothing happens offline or for a null item.
     */
    @Override
    public void onFavoriteClick(BaseOfferItem item, int position) {
        if (item != null) {
            if (networkChecker.isOnline()) {
                if (view != null) {
                    view.setOffersLoading(false, position);
                }
                String event;
                if (item.isSaved()) {
                    event = "FAVORITES_FAVORIT_DEL";
                    removeFavoriteUseCase.setParams(RemoveFavoriteAction.create(item.getInnerId()));
                    removeFavoriteUseCase.execute(new OfferSubscriber(session, item.getOfferViewModel()));
                } else {
                    event = "FAVORITES_FAVORIT";
                    addFavoriteUseCase.setParams(AddOfferToFavoritesUseCase.createParams(item.getInnerId(), item.getType()));
                    addFavoriteUseCase.execute(new OfferSubscriber(session, item.getOfferViewModel()));
                }
                if (analytics != null) {
                    EventContext context = new EventContext(OfferAnalyticsMapper.map(item), OfferSDK.OfferSource.CHANNEL_SCREEN);
                    analytics.track(event, context);
                }
            }
        }
    }

    /**
     * Each emission from channelUseCase is mapped to view models and shown as one list of feed
     * items. hideLoading runs first and does its own view check.
     */
    private class OffersObserver extends LoggingObserver<List<OfferItem>> {
        @Override
        public void onNext(List<OfferItem> offers) {
            onOffersLoaded(offers);
        }

        public void onOffersLoaded(List<OfferItem> offers) {
            hideLoading();
            if (view != null) {
                List<OfferViewModel> offerViewModels = OfferMapper.toViewModels(offers);
                view.showOffers(buildItems(offerViewModels));
            }
        }

        /**
         * Calls the LoggingObserver handler first, then clears all loading indicators and shows
         * the error state.
         */
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            hideLoading();
            if (view != null) {
                view.showError();
            }
        }
    }

    private class ChannelObserver extends LoggingObserver<Channel> {
        @Override
        public void onNext(Channel channel) {
            onChannelLoaded(channel);
        }

        /**
         * The loaded channel is stored only while a view is attached; with no view it is dropped
         * and the previous channel stays in place.
         */
        public void onChannelLoaded(Channel channel) {
            if (view != null) {
                // ChannelPresenter.this is needed because the parameter named channel shadows the
                // field.
                ChannelPresenter.this.channel = ChannelMapper.toViewModel(channel);
                view.showChannel(ChannelPresenter.this.channel);
                // Tracked after the field is replaced, so the CHANNEL event describes the newly
                // loaded channel.
                trackChannelView();
            }
        }
    }

    /**
     * Uses the presenter's current channel as the context for every item.
     */
    private List<FeedItem> buildItems(List<OfferViewModel> offers) {
        return buildItems(channel, offers);
    }

    /**
     * item is dereferenced without a null check whenever a view is attached, and the share text is
     * shown in a toast.
     */
    @Override
    public void onShareClick(BaseOfferItem item) {
        if (view != null) {
            String text = ShareTextBuilder.buildShareText(item.getTitle(), item.getItemId());
            view.showToast(text);
        }
    }

    private void hideLoading() {
        if (view != null) {
            view.showContent();
            view.hideFooterLoading();
            view.hideRefresh();
        }
    }

    /**
     * Unlike the other events here, this one carries no offer source.
     */
    private void trackChannelView() {
        if (analytics != null) {
            analytics.track("CHANNEL",
                    new EventContext(OfferAnalyticsMapper.map(channel)));
        }
    }

    // Puts a date header before each run of offers that share a start date
    private List<FeedItem> buildItems(ChannelViewModel tagViewModel, List<OfferViewModel> offers) {
        List<FeedItem> items = new ArrayList<>();
        String prevDate = "";
        for (int i = 0; i < offers.size(); i++) {
            OfferViewModel offer = offers.get(i);
            String currentDate = offer.getData().getStartDatetime();
            // The header text is the offer's raw start datetime. Example: for start dates A, A, B,
            // where isSameDate reports the two A values equal, the result is header A, offer,
            // offer, header B, offer.
            if (!DateUtils.isSameDate(prevDate, currentDate)) {
                items.add(new TextItem(currentDate));
            }
            // The header is added before the factory is consulted, so an offer with no matching
            // item still leaves its header in the list.
            BaseItem item = offerItemFactory.create(tagViewModel, offer);
            if (item != null) {
                item.setOfferSource(OfferSDK.OfferSource.CHANNEL_SCREEN);
            }
            if (item != null) {
                items.add(item);
            }
            // prevDate advances even when the item was skipped, so the next offer with the same
            // date gets no header of its own.
            prevDate = currentDate;
        }
        return items;
    }
}
