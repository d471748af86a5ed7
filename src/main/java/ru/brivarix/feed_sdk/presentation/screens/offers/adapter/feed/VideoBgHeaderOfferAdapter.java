/*
 * Video-background row for view kind 395. It keeps the parent's binding, placeholder included, and
 * then binds the channel.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class VideoBgHeaderOfferAdapter extends VideoBgFeedOfferAdapter {
    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        // There is no getLayoutId override, so this binder inflates
        // item_offer_list_feed_with_video_bg just like its parent.
        return items.get(position).getViewKind() == 395;
    }

    @Override
    public void bindViewHolder(List<FeedItem> items, int position, RecyclerView.ViewHolder holder) {
        super.bindViewHolder(items, position, holder);
        BaseOfferItem baseOfferItem = (BaseOfferItem) items.get(position);
        // Runs after the parent's bind; the item and holder must have the cast types.
        bindChannel((OfferViewHolder) holder, baseOfferItem);
    }
}
