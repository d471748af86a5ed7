/*
 * Binds a conversation-list row for a channel, showing an icon instead of an avatar plus an offer
 * card. bindOffer takes the row's offer from the adapter's channel map, which caches the latest
 * offer per channel id. On a miss it loads the offer from the store on the io scheduler, caches it
 * and asks the adapter to rebind that position. loadOfferImage fetches the card image with Glide,
 * then derives a background color from the bitmap's vibrant swatch on the computation scheduler.
 * Both async loads join the shared CompositeSubscription, and the color is applied only if the
 * holder still sits at the same position.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.OfferChannelItem;
import com.solrevik.button.db.model.query.ContentOfferStore;
import com.solrevik.button.events.conversation.UserRef;
import com.solrevik.button.offers.ContentfulOffersFetcher;
import com.solrevik.button.offers.OfferUtils;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solvarel.common.Nullables;
import com.jaldatro.android.analytics.core.events.CmsEvent;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class ChannelViewHolder extends ConversationBaseViewHolder {

    @BindView(R.id.offer)
    View offerView;

    @BindView(R.id.offer_bg)
    ImageView offerBgView;

    @BindView(R.id.offer_desc)
    TextView offerDescView;

    /**
     * channel and offer hold what this holder last bound, so rebinding the same channel skips the
     * map lookup.
     */
    private OfferChannelItem channel;
    private ContentOfferItem offer;

    public ChannelViewHolder(View itemView, ConversationItemSource adapter,
                             ConversationResources presenter, CompositeSubscription subscriptions) {
        super(itemView, adapter, presenter, subscriptions);

        // Channel rows show the icon view and hide the avatar view.
        iconView.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.GONE);
    }

    @SuppressWarnings("unused")
    @OnClick
    void onClickOffer(View view) {
        Logger.debug("onClickOffer: %s", offer);

        // Clicks made before an offer is bound do nothing.
        if (offer != null) {
            // The provider "story" marks the click as a story event; any other provider is tracked
            // as an offer.
            CmsEvent.EventType eventType = Nullables.isEqual("story", offer.getProvider())
                    ? CmsEvent.EventType.STORY
                    : CmsEvent.EventType.OFFER;

            // Rows of view type 4 are tracked without a channel code and with the invite-contacts
            // content type; other rows send their channel's code.
            if (getItemViewType() == 4) {
                AnalyticsEvents.trackCmsEvent("CLICK_VIEW", "",
                        offer.getLinkUrl(), eventType, AnalyticsContract.ContentType.INVITE_CONTACTS.getContentTypeName(),
                        AnalyticsContract.ContentType.CHAT_INDEX.getContentTypeName(), OfferUtils.getEventContentType(offer), "");
            } else {
                AnalyticsEvents.trackCmsEvent("CLICK_VIEW", channel.getCode(),
                        offer.getLinkUrl(), eventType, "",
                        AnalyticsContract.ContentType.CHAT_INDEX.getContentTypeName(), OfferUtils.getEventContentType(offer), "");
            }
            // The click only posts the offer id as a UserRef on the default EventBus; the row
            // itself does not navigate.
            org.greenrobot.eventbus.EventBus.getDefault().post(new UserRef(offer.getId()));
        }
    }

    @SuppressWarnings("unused")
    @OnClick
    void onClickListItem() {
        openChannel();
    }

    public void bindOffer(ConversationItem conversationItem) {
        int position = getAdapterPosition();
        OfferChannelItem channelItem = conversationItem.getGroup();
        long key = channelItem.getId();
        // When bindChannel reports false the row keeps no offer and the card is cleared below.
        if (bindChannel(conversationItem)) {
            // The map is consulted only when nothing is held here or the channel id changed; on a
            // miss the card stays cleared until the async load triggers a rebind.
            if (offer == null || channel == null || channel.getId() != key){
                offer = adapter.getChannelMap().get(key);
                if (offer == null) {
                    loadLastOffer(key, position);
                }
            }
        } else {
            offer = null;
        }
        // channel is updated only after the comparison above, which needs the previous channel's
        // id.
        channel = channelItem;

        // An offer with no id, or whose status fails the isIntNotEqualToOrNull check against 0,
        // hides the card.
        if (offer == null || offer.getId() == null
                || Nullables.isIntNotEqualToOrNull(offer.getStatus(), 0)) {
            clearOffer();
        } else {
            loadOfferImage(position);
        }
    }

    private void loadLastOffer(long key, int position) {
        Subscription subscription = Observable.fromCallable((Callable<ContentOfferItem>) () -> {
            return ContentOfferStore.getLatestByConversation(itemView.getContext(),
                    key);
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object o) {
                        onOfferLoaded((ContentOfferItem) o);
                    }

                    public void onOfferLoaded(ContentOfferItem offer) {
                        Logger.debug("loadLastOffer: %d, %d, %s", position, key, offer);
                        // A found offer is cached and notifyItemChanged reruns bindOffer, which
                        // now hits the map. An empty result caches a fresh ContentOfferItem
                        // without a rebind, so later binds of this channel find an entry and do
                        // not query again.
                        if (offer != null) {
                            adapter.getChannelMap().put(key, offer);
                            adapter.notifyItemChanged(position);
                        } else {
                            adapter.getChannelMap().put(key, new ContentOfferItem());
                        }
                    }
                });

        subscriptions.add(subscription);
    }

    private void clearOffer() {
        offerView.setVisibility(View.GONE);
        offerBgView.setImageDrawable(null);
        offerDescView.setText("");
    }

    @Override
    public void bindRewardsItem(ConversationItem item) {
        int position = getAdapterPosition();
        nameView.setText(R.string.rewards_for_invitations);

        ContentOfferItem offer = ContentfulOffersFetcher.getInstance().getMgmOffer();

        // Unread count and date are shown only when the global offer exists; the image path below
        // runs either way.
        if (offer != null) {
            setUnreadCount(item.getUnreadCount());
            if (dateView != null) {
                setDate(item.getLastActivityDate());
            }
        }

        iconView.setImageResource(R.drawable.ic_gift);
        iconView.setBackgroundResource(R.drawable.mgm_channel_bg);

        this.offer = offer;
        loadOfferImage(position);
    }

    private void loadOfferImage(int position) {
        offerView.setVisibility(View.VISIBLE);

        Uri imageUrl = OfferUtils.getCardImageUri(offer, 1);
        if (imageUrl != null) {
            try {
                // Colors are extracted only after Glide has set the bitmap on offerBgView,
                // carrying the position captured at bind time.
                Glide.with(itemView.getContext()).load(imageUrl).asBitmap().centerCrop()
                        .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(offerBgView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                                applyColorsFromBitmap(resource, position);
                            }

                            @Override
                            public void onLoadFailed(Exception exception, Drawable errorDrawable) {
                                super.onLoadFailed(exception, errorDrawable);
                                Logger.warn("onError: %d", position);
                            }
                        });
            }
            catch (Exception e) {
                Logger.error(e, "offer image");
            }
        } else {
            // With no image URI, any pending Glide request for this recycled view is cancelled so
            // it cannot land later; the image and background are then cleared (0 is transparent).
            Glide.clear(offerBgView);
            offerBgView.setImageDrawable(null);
            offerBgView.setBackgroundColor(0);
        }

        // The empty item lets the description read a name; it also leaves the field non-null, so a
        // later bindOffer for the same channel skips the map lookup.
        if (offer == null) {
            offer = new ContentOfferItem();
        }
        offerDescView.setText(offer.getName());
    }

    private void applyColorsFromBitmap(Bitmap bitmap, int position) {
        // Palette generation runs on the computation scheduler, and the swatch is handled back on
        // the main thread.
        Subscription subscription = Observable.fromCallable((Callable<android.support.v7.graphics.Palette.Swatch>) () -> android.support.v7.graphics.Palette.from(bitmap).generate().getVibrantSwatch())
                .subscribeOn(rx.schedulers.Schedulers.computation()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object o) {
                        applySwatch((android.support.v7.graphics.Palette.Swatch) o);
                    }

                    public void applySwatch(android.support.v7.graphics.Palette.Swatch swatch) {
                        int currentPosition = getAdapterPosition();
                        Logger.debug("applyColorsFromBitmap: %d, %d, %s", position, currentPosition, swatch);
                        // The color is applied only if the holder is still at the position the
                        // image was loaded for; a rebound holder drops it. With no vibrant swatch
                        // the background becomes 0, which is transparent.
                        if (currentPosition == position && offerBgView != null) {
                            offerBgView.setBackgroundColor(swatch != null ? swatch.getRgb(): 0);
                        }
                    }
                });

        subscriptions.add(subscription);
    }
}
