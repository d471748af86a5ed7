/*
 * Adds a channel header to the plain unique binder for entries of kind 590, keeping its sdk_white
 * colouring of the offer parts.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.unique;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel.ChannelOfferItem;

public class UniqueOfferWithHeaderBinder extends UniqueOfferBinder {

    @Override
    public boolean isForPosition(List<FeedItem> items, int pos) {
        return items.get(pos).getViewKind() == 590;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_offer_list_unique_with_header;
    }

    /**
     * Parent binding, including the text-coloured title, runs before bindChannel, and the parent's
     * cast means the entry must be a ChannelOfferItem.
     */
    @Override
    protected void bindViewHolder(List<FeedItem> items, int pos, RecyclerView.ViewHolder vh) {
        super.bindViewHolder(items, pos, vh);
        ChannelOfferItem item = (ChannelOfferItem) items.get(pos);
        bindChannel((OfferViewHolder) vh, item);
    }
}
