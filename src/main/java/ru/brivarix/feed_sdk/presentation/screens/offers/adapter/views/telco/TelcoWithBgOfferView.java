/*
 * Telco card that draws a placeholder in place of the image and binds pricing on top of the
 * parent's binding, using the view's own text color.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.telco;

import android.view.View;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class TelcoWithBgOfferView<T extends BaseOfferItem> extends TelcoBaseOfferView<T> {
    public TelcoWithBgOfferView(T item, ClickListener mClickListener) {
        super(item, mClickListener);
    }

    @Override
    public int getViewType() {
        return R2.layout.item_offer_list_telco_with_bg;
    }

    @Override
    public void bind(View itemView) {
        super.bind(itemView);
        bindPricing(itemView, (BaseOfferItem) getItem(), getTextColor());
    }

    @Override
    protected void bindImage(View itemView, BaseOfferItem item) {
        // Replaces the inherited image binding with the placeholder alone.
        bindPlaceholder(itemView, item);
    }
}
