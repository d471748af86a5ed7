/*
 * Standard card that shows a placeholder in place of the image and also binds pricing after the
 * parent's binding. Pricing and end-date binding each end by re-checking the expiry and price row,
 * which is hidden only when both values are empty.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.standard;

import android.support.annotation.ColorInt;
import android.view.View;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class StandardWithBgOfferView<T extends BaseOfferItem> extends StandardBaseOfferView<T> {
    public StandardWithBgOfferView(T item, ClickListener mClickListener) {
        super(item, mClickListener);
    }

    @Override
    public int getViewType() {
        return R2.layout.item_offer_list_standart_with_bg;
    }

    @Override
    public void bind(View itemView) {
        super.bind(itemView);
        // Pricing uses the view's own text color, not a color supplied by a caller.
        bindPricing(itemView, (BaseOfferItem) getItem(), getTextColor());
    }

    @Override
    protected void bindImage(View itemView, BaseOfferItem item) {
        // Replaces the inherited image binding entirely with the placeholder.
        bindPlaceholder(itemView, item);
    }

    @Override
    protected void bindPricing(View itemView, BaseOfferItem item, @ColorInt int textColor) {
        super.bindPricing(itemView, item, textColor);
        // Checked in both bindings, so the row's state does not depend on which of them ran last.
        updateExpiresVisibility(itemView, item);
    }

    @Override
    protected void bindEndDate(View itemView, BaseOfferItem item, @ColorInt int textColor) {
        super.bindEndDate(itemView, item, textColor);
        updateExpiresVisibility(itemView, item);
    }
}
