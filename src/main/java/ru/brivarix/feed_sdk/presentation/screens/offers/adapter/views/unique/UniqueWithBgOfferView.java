/*
 * Unique card that loads no image over the network: it fills a rounded footer shape and a bow icon
 * with the icon color, then binds the channel title after the parent's binding.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.unique;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class UniqueWithBgOfferView<T extends BaseOfferItem> extends UniqueBaseOfferView<T> {
    public UniqueWithBgOfferView(T item, ClickListener mClickListener) {
        super(item, mClickListener);
    }

    @Override
    public int getViewType() {
        return R2.layout.item_offer_list_unique_with_bg;
    }

    @Override
    public void bind(View itemView) {
        super.bind(itemView);
        bindChannelTitle(itemView, (BaseOfferItem) getItem(), getTextColor());
    }

    @Override
    protected void bindImage(View itemView, BaseOfferItem item) {
        View background = itemView.findViewById(R2.id.layout_offer_background);
        View icon = itemView.findViewById(R2.id.offer_image);
        // mutate() gives this view its own drawable state, so setColor does not recolor other
        // views that load the same resource; the cast requires bg_rounded_footer to be a shape
        // drawable.
        GradientDrawable bg = (GradientDrawable) ContextCompat.getDrawable(itemView.getContext(), R2.drawable.bg_rounded_footer).mutate();
        bg.setColor(getIconColor());
        background.setBackground(bg);
        Drawable iconBitmap = ContextCompat.getDrawable(itemView.getContext(), R2.drawable.ic_bow_2).mutate();
        // MULTIPLY scales each pixel's channels by the icon color, so white areas of ic_bow_2 take
        // that color and dark areas stay dark.
        iconBitmap.setColorFilter(getIconColor(), PorterDuff.Mode.MULTIPLY);
        icon.setBackground(iconBitmap);
    }
}
