/*
 * Video binder for view kind 397 that inflates a layout with a header. It runs the inherited video
 * bind and then binds the channel into the header.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class VideoHeaderFeedOfferAdapter extends VideoFeedOfferAdapter {
    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        // Replaces the parent's 398 check, so each binder claims a single kind.
        return items.get(position).getViewKind() == 397;
    }

    @Override
    protected int getLayoutId() {
        return R2.layout.item_offer_list_feed_with_video_header;
    }

    @Override
    public void bindViewHolder(List<FeedItem> items, int position, RecyclerView.ViewHolder holder) {
        super.bindViewHolder(items, position, holder);
        BaseOfferItem baseOfferItem = (BaseOfferItem) items.get(position);
        // Called after super, so the channel is bound on top of the finished video row; the item
        // and holder casts must succeed.
        bindChannel((OfferViewHolder) holder, baseOfferItem);
    }
}
