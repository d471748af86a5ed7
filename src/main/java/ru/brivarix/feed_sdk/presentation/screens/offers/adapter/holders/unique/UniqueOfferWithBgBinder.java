/*
 * Binds the unique layout with a coloured background for entries of kind 585, reusing the base
 * binding and title colour logic and painting the footer and image area with the item's background
 * colour.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.unique;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel.ChannelExtendedOfferItem;

public class UniqueOfferWithBgBinder extends BaseUniqueOfferBinder {

    @Override
    public boolean isForPosition(List<FeedItem> items, int pos) {
        return items.get(pos).getViewKind() == 585;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_offer_list_unique_with_bg;
    }

    @Override
    protected void bindViewHolder(List<FeedItem> items, int pos, RecyclerView.ViewHolder vh) {
        super.bindViewHolder(items, pos, vh);
        ChannelExtendedOfferItem item = (ChannelExtendedOfferItem) items.get(pos);
        bindTitle((OfferViewHolder) vh, item, item.getTextColorValue());
    }

    /**
     * Replaces the base image binding without calling super; mutate() gives each row its own
     * drawable so setting one item's colour does not recolour other views loaded from the same
     * resource, and the cast requires bg_rounded_footer to inflate as a GradientDrawable.
     */
    @Override
    protected void bindImage(OfferViewHolder holder, BaseOfferItem item, int pos) {
        GradientDrawable gradientDrawable = (GradientDrawable)
                ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_rounded_footer).mutate();
        gradientDrawable.setColor(item.getBgColorValue());
        holder.backgroundLayout.setBackground(gradientDrawable);

        Drawable backgroundIcon = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_bow_2).mutate();
        // MULTIPLY multiplies the icon's pixels by the background colour, tinting it toward that
        // colour.
        backgroundIcon.setColorFilter(item.getBgColorValue(), PorterDuff.Mode.MULTIPLY);
        holder.offerImage.setBackground(backgroundIcon);
    }
}
