/*
 * Binds the unique offer layout for entries of kind 575, drawing the title in the item's own text
 * colour and the other offer parts in the sdk_white colour.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.unique;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel.ChannelOfferItem;

public class UniqueOfferBinder extends BaseUniqueOfferBinder {

    /**
     * items.get(pos) throws IndexOutOfBoundsException when pos is outside the list.
     */
    @Override
    public boolean isForPosition(List<FeedItem> items, int pos) {
        return items.get(pos).getViewKind() == 575;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_offer_list_unique;
    }

    /**
     * Base binding runs first, then the title is bound again with the item's text colour; the cast
     * assumes an entry of kind 575 is a ChannelOfferItem and throws ClassCastException otherwise.
     */
    @Override
    protected void bindViewHolder(List<FeedItem> items, int pos, RecyclerView.ViewHolder vh) {
        super.bindViewHolder(items, pos, vh);
        ChannelOfferItem item = (ChannelOfferItem) items.get(pos);
        bindTitle((OfferViewHolder) vh, item, item.getTextColorValue());
    }

    /**
     * Each override looks up sdk_white from the view's context and passes it to the base method in
     * the int slot where pos arrived, so the position itself is not forwarded.
     */
    @Override
    protected void bindBorder(OfferViewHolder holder, BaseOfferItem item, int pos) {
        super.bindBorder(holder, item, ContextCompat.getColor(holder.itemView.getContext(), R.color.sdk_white));
    }

    /**
     * index is forwarded as received and the base method's result is returned unchanged.
     */
    @Override
    protected boolean bindFavorite(OfferViewHolder holder, BaseOfferItem item, int pos, int index) {
        return super.bindFavorite(holder, item, ContextCompat.getColor(holder.itemView.getContext(), R.color.sdk_white), index);
    }

    @Override
    protected void bindDescription(OfferViewHolder holder, BaseOfferItem item, int pos) {
        super.bindDescription(holder, item, ContextCompat.getColor(holder.itemView.getContext(), R.color.sdk_white));
    }

    @Override
    protected void bindEndDate(OfferViewHolder holder, BaseOfferItem item, int pos) {
        super.bindEndDate(holder, item, ContextCompat.getColor(holder.itemView.getContext(), R.color.sdk_white));
    }

    @Override
    protected boolean bindShare(OfferViewHolder holder, BaseOfferItem item, int pos) {
        return super.bindShare(holder, item, ContextCompat.getColor(holder.itemView.getContext(), R.color.sdk_white));
    }
}
