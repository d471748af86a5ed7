package com.solrevik.button.stories.offers.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.OfferChannelItem;
import com.solrevik.button.db.model.query.ContentOfferStore;
import com.solrevik.button.db.model.query.OfferChannelItemStore;
import com.solrevik.button.offers.ContentfulOffersFetcher;
import com.solrevik.button.offers.OfferUtils;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.share.ShareActivity;
import com.solvarel.common.Nullables;
import com.jaldatro.android.analytics.core.events.CmsEvent;
import com.jaldatro.common.logging.Logger;

/**
 * Drives an offer detail screen. init activates the offer through the store, shows it, then looks
 * up the channel named by the offer's user id, each on an IO thread with results on the main
 * thread. The held offer and channel fields are read by the later actions: share, save, invite and
 * follow. Saving may first fetch a dynamic promo, then sets the offer's status and sends SAVE and
 * ACTIVATE analytics. The presenter is also the listener for follow toggles, clearing the loading
 * state on either answer.
 */
public class OfferDetailPresenterImpl implements OfferDetailPresenter, ContentfulOffersFetcher.OffersListener {
    private OfferDetailView view;
    private Context appContext;
    /**
     * Every Rx subscription is added here, so release can cancel them all in one call.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;
    private OfferChannelItem channel;
    private ContentOfferItem offer;

    public OfferDetailPresenterImpl() {
        view = OfferDetailView.EMPTY;
        subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void init(final Context context, final OfferDetailView view, final long offerId) {
        this.view = view;
        // Only the first context is kept; later init calls reuse it.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        fetchOffer(offerId);
    }

    @Override
    public void release() {
        view = OfferDetailView.EMPTY;
        // clear, unlike unsubscribe, leaves the composite open, so a later init can add new work.
        subscriptions.clear();
    }

    public void fetchOffer(final long offerId) {
        // On re-init for the offer already held, it is shown at once instead of waiting for the
        // store; for a different id the held channel is dropped so loadChannel cannot reuse it.
        if (offer != null && offer.getId().equals(offerId)) {
            notifyViews();
            loadChannel();
        } else {
            channel = null;
        }

        // The store is always queried, so an offer served from memory is still refreshed.
        final rx.Subscription subscription = ContentOfferStore.activateOffer(appContext, offerId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ContentOfferItem>() {
                    @Override
                    public void onNext(final ContentOfferItem contentOfferItem) {
                        onOffer(contentOfferItem);
                    }

                    public void onOffer(final ContentOfferItem contentOfferItem) {
                        Logger.debug("fetchOffer: %s", contentOfferItem);
                        if (contentOfferItem != null) {
                            offer = contentOfferItem;
                            notifyViews();
                            loadChannel();
                        } else {
                            // No offer came back for the id, so the view shows an error.
                            view.showError();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    private void loadChannel() {
        // The held channel is reused only when its id matches the offer's user id, skipping a
        // second query.
        if (channel != null && offer != null && channel.getId().equals(offer.getUserId())) {
            view.showChannel(channel);
        } else if (offer != null) {
            final Long userId = offer.getUserId();
            if (userId == null) {
                Logger.debug("No channel id: %s", offer);
                // An offer without a user id has no channel, and the view is told so with null.
                view.showChannel(null);
            } else {
                final rx.Subscription subscription = OfferChannelItemStore.observeById(appContext, userId)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new DefaultObserver<OfferChannelItem>() {
                            @Override
                            public void onNext(final OfferChannelItem offerChannelItem) {
                                onChannel(offerChannelItem);
                            }

                            public void onChannel(final OfferChannelItem offerChannelItem) {
                                Logger.debug("getChannelInfo: %s", offerChannelItem);
                                // Each emission replaces the held channel that save, invite and
                                // follow read.
                                channel = offerChannelItem;
                                view.showChannel(offerChannelItem);
                            }
                        });
                subscriptions.add(subscription);
            }
        }
    }

    @Override
    public String getOfferType() {
        return offer.getProvider();
    }

    @Override
    public void share(final FragmentActivity activity) {
        if (offer != null) {
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_1234, AnalyticsContract.ContentType.SHARE_STORY);
            // The offer's link URL, not its id, travels under the offerid extra.
            activity.startActivity(new Intent(activity, ShareActivity.class)
                    .setAction("SEND_OFFER")
                    .putExtra("offerid", offer.getLinkUrl())
                    .putExtra("OFFER_SUBTYPE", offer.getProvider())
                    .setType("story"));
        }
    }

    @Override
    public void saveOffer(final FragmentActivity activity) {
        if (offer == null) {
            return;
        }
        // Rank 1 offers first ask for a dynamic promo. The code sent is the channel's code when a
        // channel is held, else the offer's reference: with no channel and reference R, R is sent;
        // with channel code C, C is sent even if R exists.
        if (Nullables.isIntEqualTo(offer.getRank(), 1)) {
            final String offerCode = offer.getReference();

            if (channel != null || offerCode != null) {
                view.setLoading(true);
                // Both success and empty go on to persist, so a failed promo fetch never blocks
                // saving.
                ContentfulOffersFetcher.getInstance().fetchDynamicPromo(new ContentfulOffersFetcher.OffersListener() {
                    @Override
                    public void onSuccess(final long dynamicOfferId) {
                        persistAndTrack();
                    }

                    @Override
                    public void onEmpty() {
                        Logger.warn("storeOffer: dynamic: error");
                        persistAndTrack();
                    }
                }, offer, channel == null ? offerCode : channel.getCode());
            } else {
                // With neither a channel nor a reference there is no code to send, so the offer is
                // saved directly.
                Logger.warn("skip get dynamic promo: %s", offer);
                persistAndTrack();
            }
        } else {
            persistAndTrack();
        }
    }

    private void persistAndTrack() {
        // The status write runs on the database thread; the analytics and view updates below do
        // not wait for it.
        DbThread.post(new Runnable() {
            @Override
            public void run() {
                offer.setStatus(3);
                ContentOfferStore.updateContentOffer(appContext, offer);
            }
        });

        final CmsEvent.EventType type;
        // A provider of "story" is tracked as a story; any other value is tracked as an offer.
        if (getOfferType().equals("story")) {
            type = CmsEvent.EventType.STORY;
        } else {
            type = CmsEvent.EventType.OFFER;
        }

        AnalyticsEvents.trackCmsEvent(
                "SAVE",
                channel == null ? "" : channel.getCode(),
                offer.getLinkUrl(),
                type,
                "",
                AnalyticsContract.ContentType.OFFER_PAGE.getContentTypeName(),
                OfferUtils.getEventContentType(offer),
                ""
        );

        // ACTIVATE carries the same arguments as the SAVE event above.
        AnalyticsEvents.trackCmsEvent(
                "ACTIVATE",
                channel == null ? "" : channel.getCode(),
                offer.getLinkUrl(),
                type,
                "",
                AnalyticsContract.ContentType.OFFER_PAGE.getContentTypeName(),
                OfferUtils.getEventContentType(offer),
                ""
        );
        // Clears the loading state that saveOffer sets before a dynamic promo fetch.
        view.setLoading(false);
        view.showStored(offer.getId());
    }

    @Override
    public void inviteContacts() {
        final CmsEvent.EventType type;
        // Unlike save, this path accepts a missing offer, falling back to empty strings and a text
        // content type.
        if (offer != null && getOfferType().equals("story")) {
            type = CmsEvent.EventType.STORY;
        } else {
            type = CmsEvent.EventType.OFFER;
        }
        AnalyticsEvents.trackCmsEvent(
                "SAVE",
                channel == null ? "" : channel.getCode(),
                offer == null ? "" : offer.getLinkUrl(),
                type,
                AnalyticsContract.ContentType.INVITE_CONTACTS.getContentTypeName(),
                AnalyticsContract.ContentType.MGM_OFFER_CARD.getContentTypeName(),
                offer == null ? CmsEvent.EventContentType.TEXT : OfferUtils.getEventContentType(offer),
                ""
        );
    }

    @Override
    public void toggleChannelFollowing() {
        if (channel == null) {
            Logger.warn("toggleChannelFollowing: no channel");
        } else {
            // follow is true only for channel type 20; it is passed to subscribe, and the SAVE
            // event below is sent only in that case.
            final boolean follow = Nullables.isIntEqualTo(channel.getType(), 20);
            // Passing this makes onSuccess and onEmpty below the completion callbacks of the
            // toggle.
            ContentfulOffersFetcher.getInstance().subscribe(channel, this, follow);
            if (follow) {
                AnalyticsEvents.trackCmsEvent(
                        "SAVE",
                        channel.getCode(),
                        offer.getLinkUrl(),
                        CmsEvent.EventType.CHANNEL,
                        "",
                        AnalyticsContract.ContentType.OFFER_PAGE.getContentTypeName(),
                        OfferUtils.getEventContentType(offer),
                        ""
                );
            }
            view.setLoading(true);
        }
    }

    private void notifyViews() {
        // Header, body and footer are always redrawn together, in this order.
        view.showOfferHeader(offer);
        view.showOffer(offer);
        view.showOfferFooter(offer);
    }

    @Override
    public void onSuccess(final long channelId) {
        view.setLoading(false);
        if (channel == null) {
            Logger.debug("onSuccess: no channel");
        } else {
            view.setFollowState(channel.getType());
        }
    }

    @Override
    public void onEmpty() {
        view.setLoading(false);
    }
}
