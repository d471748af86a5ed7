/*
 * Abstract binder that resolves sdk_black from each row's context and passes it to the base title,
 * description, favorite and share steps. It also turns bindExtras into a no-op. Unlike the
 * header-style binders, it leaves end date, image and channel title to BaseOfferHolder. Its
 * bindViewHolder adds nothing to the base flow. Subclasses pick the view kind and layout, and may
 * add more overrides, as PlainFeedOfferAdapter does for end date and image.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.BaseOfferHolder;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public abstract class ColoredOfferAdapter extends BaseOfferHolder {

    @Override
    public void bindViewHolder(List<FeedItem> items, int position, RecyclerView.ViewHolder holder) {
        // Only delegates. Subclasses that bind a channel call this first and then add their own
        // step.
        super.bindViewHolder(items, position, holder);
    }

    @Override
    protected void bindTitle(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position) {
        // The color int is resolved on every bind and goes in as the third argument in place of
        // position.
        super.bindTitle(viewHolder, baseOfferItem, ContextCompat.getColor(viewHolder.itemView.getContext(), R2.color.sdk_black));
    }

    @Override
    protected void bindDescription(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position) {
        super.bindDescription(viewHolder, baseOfferItem, ContextCompat.getColor(viewHolder.itemView.getContext(), R2.color.sdk_black));
    }

    /**
     * Empty, so any call to bindExtras on these rows binds nothing unless a subclass overrides it
     * again.
     */
    @Override
    protected void bindExtras(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position) {

    }

    @Override
    protected boolean bindFavorite(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position, int count) {
        // The count passes through unchanged, and the result is whatever the base returns.
        return super.bindFavorite(viewHolder, baseOfferItem, ContextCompat.getColor(viewHolder.itemView.getContext(), R2.color.sdk_black), count);
    }

    @Override
    protected boolean bindShare(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position) {
        return super.bindShare(viewHolder, baseOfferItem, ContextCompat.getColor(viewHolder.itemView.getContext(), R2.color.sdk_black));
    }
}
