/*
 * Binds view kind 355 with the basic feed layout. On top of ColoredOfferAdapter's sdk_black text
 * and actions, it passes sdk_black to the end-date and image steps as well. HeaderFeedOfferAdapter
 * inherits all of this.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed;

import android.support.v4.content.ContextCompat;

import java.util.List;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class PlainFeedOfferAdapter extends ColoredOfferAdapter {

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        // An exact match; the header subclass checks 390 instead.
        return items.get(position).getViewKind() == 355;
    }

    @Override
    protected int getLayoutId() {
        return R2.layout.item_offer_list_feed;
    }

    @Override
    protected void bindEndDate(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position) {
        // As with the other color overrides, the color int fills the third argument and position
        // is dropped.
        super.bindEndDate(viewHolder, baseOfferItem, ContextCompat.getColor(viewHolder.itemView.getContext(), R2.color.sdk_black));
    }

    @Override
    protected void bindImage(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position) {
        super.bindImage(viewHolder, baseOfferItem, ContextCompat.getColor(viewHolder.itemView.getContext(), R2.color.sdk_black));
    }


}
