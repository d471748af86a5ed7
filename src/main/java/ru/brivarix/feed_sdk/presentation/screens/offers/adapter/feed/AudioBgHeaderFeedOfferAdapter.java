/*
 * Audio-background variant for view kind 360. It inflates a layout with a header and, after all
 * inherited binding including the placeholder, also binds the channel into that header.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class AudioBgHeaderFeedOfferAdapter extends AudioBgFeedOfferAdapter {
    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        // Overrides rather than widens the parent's match, so a kind-365 row never reaches this
        // binder.
        return items.get(position).getViewKind() == 360;
    }

    @Override
    protected int getLayoutId() {
        return R2.layout.item_offer_list_feed_with_audio_bg_and_header;
    }

    @Override
    public void bindViewHolder(List<FeedItem> items, int position, RecyclerView.ViewHolder holder) {
        super.bindViewHolder(items, position, holder);
        BaseOfferItem baseOfferItem = (BaseOfferItem) items.get(position);
        // Runs after the parent's bind has finished, and it needs the same BaseOfferItem and
        // OfferViewHolder types, or the casts throw.
        bindChannel((OfferViewHolder) holder, baseOfferItem);
    }
}
