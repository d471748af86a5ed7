/*
 * Binds header-style offer rows on top of BaseOfferHolder's flow. Each row resolves sdk_black from
 * its own context and passes it to the base end-date, image, title, description, favorite and
 * share steps. The channel title instead takes the item's own text color. Subclasses choose the
 * view kind and the layout. After the base bind, bindViewHolder calls bindExtras with position -1,
 * and in this class bindExtras does nothing.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.BaseOfferHolder;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public abstract class AbstractHeaderOfferAdapter extends BaseOfferHolder {

    /**
     * Redeclared abstract, so each concrete subclass must choose its rows by view kind; position
     * must be a valid index into items.
     */
    @Override
    public abstract boolean isForPosition(List<FeedItem> items, int position);

    @Override
    public void bindViewHolder(List<FeedItem> items, int position, RecyclerView.ViewHolder holder) {
        // The base bind runs first. The item must be a BaseOfferItem and the holder an
        // OfferViewHolder, or the casts below throw ClassCastException.
        super.bindViewHolder(items, position, holder);
        BaseOfferItem baseOfferItem = (BaseOfferItem) items.get(position);
        bindExtras((OfferViewHolder) holder, baseOfferItem, -1);
    }

    @Override
    protected void bindExtras(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position) {

    }

    @Override
    protected void bindEndDate(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position) {
        // The resolved sdk_black color int goes in as the third argument, so the incoming position
        // is not forwarded to the base method.
        super.bindEndDate(viewHolder, baseOfferItem, ContextCompat.getColor(viewHolder.itemView.getContext(), R2.color.sdk_black));
    }

    @Override
    protected void bindImage(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position) {
        super.bindImage(viewHolder, baseOfferItem, ContextCompat.getColor(viewHolder.itemView.getContext(), R2.color.sdk_black));
    }

    @Override
    protected void bindTitle(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position) {
        super.bindTitle(viewHolder, baseOfferItem, ContextCompat.getColor(viewHolder.itemView.getContext(), R2.color.sdk_black));
    }

    @Override
    protected void bindDescription(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position) {
        super.bindDescription(viewHolder, baseOfferItem, ContextCompat.getColor(viewHolder.itemView.getContext(), R2.color.sdk_black));
    }

    @Override
    protected boolean bindFavorite(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position, int count) {
        // The count passes through unchanged, and the boolean comes straight from the base method.
        return super.bindFavorite(viewHolder, baseOfferItem, ContextCompat.getColor(viewHolder.itemView.getContext(), R2.color.sdk_black), count);
    }

    @Override
    protected boolean bindShare(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position) {
        return super.bindShare(viewHolder, baseOfferItem, ContextCompat.getColor(viewHolder.itemView.getContext(), R2.color.sdk_black));
    }

    @Override
    protected void bindChannelTitle(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position) {
        // Uses the item's own text color rather than sdk_black, so the channel title follows each
        // item's styling.
        super.bindChannelTitle(viewHolder, baseOfferItem, baseOfferItem.getTextColorValue());
    }
}
