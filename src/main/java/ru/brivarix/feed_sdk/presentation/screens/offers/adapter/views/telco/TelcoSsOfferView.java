/*
 * Reduced telco card: it shows a placeholder instead of an image, binds pricing after the parent's
 * binding, and suppresses actions, favorite and share.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.telco;

import android.support.annotation.ColorInt;
import android.view.View;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class TelcoSsOfferView<T extends BaseOfferItem> extends TelcoBaseOfferView<T> {
    public TelcoSsOfferView(T item, ClickListener mClickListener) {
        super(item, mClickListener);
    }

    @Override
    public int getViewType() {
        return R2.layout.item_offer_list_telco_ss;
    }

    @Override
    public void bind(View itemView) {
        super.bind(itemView);
        // Pricing is bound here with the view's own text color, after the parent's binding.
        bindPricing(itemView, (BaseOfferItem) getItem(), getTextColor());
    }

    @Override
    protected void bindImage(View itemView, BaseOfferItem item) {
        // Replaces the inherited image binding with the placeholder alone.
        bindPlaceholder(itemView, item);
    }

    @Override
    protected void bindActions(View itemView, BaseOfferItem item, @ColorInt int textColor) {
    }

    @Override
    protected boolean bindFavorite(View itemView, BaseOfferItem item, @ColorInt int textColor) {
        // Returns false and leaves the favorite view as inflated; share below does the same.
        return false;
    }

    @Override
    protected boolean bindShare(View itemView, BaseOfferItem item, @ColorInt int textColor) {
        return false;
    }
}
