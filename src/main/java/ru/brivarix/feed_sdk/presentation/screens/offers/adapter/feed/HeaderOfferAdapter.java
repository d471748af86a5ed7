/*
 * Abstract binder for the video rows. Each row resolves sdk_black from its item view's context and
 * passes it to the base end-date, image, title, description, favorite and share steps. The channel
 * title uses the item's own text color. After the base bind, bindViewHolder calls bindExtras with
 * position -1, which this class leaves empty. Subclasses supply isForPosition and getLayoutId.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.BaseOfferHolder;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public abstract class HeaderOfferAdapter extends BaseOfferHolder {

    @Override
    public void bindViewHolder(List<FeedItem> items, int position, RecyclerView.ViewHolder holder) {
        // The base bind comes first. The cast of the item to BaseOfferItem and of the holder to
        // OfferViewHolder throws if either has another type.
        super.bindViewHolder(items, position, holder);
        BaseOfferItem baseOfferItem = (BaseOfferItem) items.get(position);
        bindExtras((OfferViewHolder) holder, baseOfferItem, -1);
    }

    /**
     * Empty, so the -1 call above binds nothing unless a subclass overrides this.
     */
    @Override
    protected void bindExtras(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position) {

    }

    @Override
    protected void bindEndDate(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position) {
        // The resolved color fills the third argument, so the incoming position is not passed on.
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
        // Forwards the count and returns the base method's boolean unchanged.
        return super.bindFavorite(viewHolder, baseOfferItem, ContextCompat.getColor(viewHolder.itemView.getContext(), R2.color.sdk_black), count);
    }

    @Override
    protected boolean bindShare(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position) {
        return super.bindShare(viewHolder, baseOfferItem, ContextCompat.getColor(viewHolder.itemView.getContext(), R2.color.sdk_black));
    }

    @Override
    protected void bindChannelTitle(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position) {
        // Per-item text color rather than sdk_black; VideoBgFeedOfferAdapter replaces this step
        // with a placeholder.
        super.bindChannelTitle(viewHolder, baseOfferItem, baseOfferItem.getTextColorValue());
    }
}
