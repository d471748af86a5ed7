/*
 * Background row for view kind 380 with a header layout. It reuses BgFeedOfferAdapter's binding,
 * placeholder included, and then binds the channel into the header.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class BgHeaderFeedOfferAdapter extends BgFeedOfferAdapter {

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        // Replaces the parent's 385 check, so the two binders never claim the same row.
        return items.get(position).getViewKind() == 380;
    }

    @Override
    protected int getLayoutId() {
        return R2.layout.item_offer_list_feed_with_bg_and_header;
    }

    @Override
    public void bindViewHolder(List<FeedItem> items, int position, RecyclerView.ViewHolder holder) {
        super.bindViewHolder(items, position, holder);
        BaseOfferItem baseOfferItem = (BaseOfferItem) items.get(position);
        // Runs after the parent's bind; the item must be a BaseOfferItem and the holder an
        // OfferViewHolder.
        bindChannel((OfferViewHolder) holder, baseOfferItem);
    }
}
