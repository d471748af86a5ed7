/*
 * Conversation row backed by the feed SDK. bindOffer binds the channel through the base holder,
 * then uses the item's message id to fetch an offer and channel info from FeedRepository. When an
 * offer is found, OfferSDK renders it into offerView. The offer and the channel info are kept in
 * fields so the two click handlers can open them later. Before the first bindOffer both are null,
 * and clicks do nothing.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.R;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.offers.FeedRepository;
import com.solrevik.button.offers.OfferUtils;

import com.solvarel.di.VeonDagger;

import com.jaldatro.common.log.Logger;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.data.offer.ChannelInfo;
import ru.brivarix.feed_sdk.data.offer.OfferItem;

import rx.subscriptions.CompositeSubscription;

public class SdkChannelViewHolder extends ConversationBaseViewHolder {

    @BindView(R.id.offer)
    ViewGroup offerView;

    private OfferItem offer;
    private ChannelInfo channel;

    public SdkChannelViewHolder(View itemView, ConversationItemSource itemSource,
                                ConversationResources resources, CompositeSubscription subscriptions) {
        super(itemView, itemSource, resources, subscriptions);
        // Every row of this type shows the icon and hides the avatar, and this is set once, in the
        // constructor.
        iconView.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.GONE);
    }

    @OnClick
    void onClickOffer(View view) {
        Logger.debug("onClickOffer: %s", offer);
        if (offer != null) {
            OfferUtils.openOffer(view.getContext(), offer);
        }
    }

    @OnClick
    void onClickChannel() {
        Logger.debug("onClickChannel: %s", offer);
        if (channel != null) {
            OfferSDK.getInstance().openChannel(offerView.getContext(), channel);
        }
    }

    public void bindOffer(ConversationItem item) {
        bindChannel(item);

        // The repository comes from the app's dependency graph, reached through the root view's
        // context.
        FeedRepository feedRepository = VeonDagger.getInstance(root.getContext()).getAppComponent().offersStore();
        Long messageId = item.getMessageId();

        offer = feedRepository.getFeedItem(messageId);
        // Removing the old children first stops a recycled row from stacking the previous offer's
        // view. When no offer is found, the container stays empty.
        offerView.removeAllViews();
        if (offer != null) {
            offerView.addView(OfferSDK.getInstance().createOfferItemView(offerView, offer));
        } else {
            Logger.debug("Null offer for %d", messageId);
        }

        // The channel is looked up even when the offer is missing, so a channel click can still
        // work on an empty row.
        channel = feedRepository.getItem(messageId);
    }
}
