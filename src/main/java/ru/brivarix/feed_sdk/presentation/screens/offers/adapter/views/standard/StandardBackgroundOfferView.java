/*
 * Standard offer card that keeps the inherited image binding and then paints the whole card
 * background with the icon color.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.standard;

import android.view.View;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class StandardBackgroundOfferView<T extends BaseOfferItem> extends StandardBaseOfferView<T> {
    public StandardBackgroundOfferView(T item, ClickListener mClickListener) {
        super(item, mClickListener);
    }

    @Override
    public int getViewType() {
        return R2.layout.item_offer_list_standart;
    }

    @Override
    protected void bindImage(View itemView, BaseOfferItem item) {
        super.bindImage(itemView, item);
        // The layout from getViewType must contain layout_offer_background, otherwise findViewById
        // yields null and this call throws.
        itemView.findViewById(R2.id.layout_offer_background).setBackgroundColor(getIconColor());
    }
}
