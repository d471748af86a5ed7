/*
 * Adds a channel header to the coloured-background unique binder for entries of kind 580, using
 * its own layout.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.unique;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel.ChannelPromoOfferItem;

public class UniqueOfferWithBgHeaderBinder extends UniqueOfferWithBgBinder {

    @Override
    public boolean isForPosition(List<FeedItem> items, int pos) {
        return items.get(pos).getViewKind() == 580;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_offer_list_unique_with_bg_and_header;
    }

    /**
     * The parent casts the same entry to ChannelExtendedOfferItem and this line casts it to
     * ChannelPromoOfferItem, so a kind 580 entry must be both or one cast throws.
     */
    @Override
    protected void bindViewHolder(List<FeedItem> items, int pos, RecyclerView.ViewHolder vh) {
        super.bindViewHolder(items, pos, vh);
        ChannelPromoOfferItem item = (ChannelPromoOfferItem) items.get(pos);
        bindChannel((OfferViewHolder) vh, item);
    }
}
