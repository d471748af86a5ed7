/*
 * Unique offer layout that keeps all of the parent's binding, including its white-forced fields
 * and channel title, and differs only in its layout id and an extra channel header step.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.unique;

import android.view.View;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class UniqueWithHeaderOfferView extends UniqueOfferView<BaseOfferItem> {
    public UniqueWithHeaderOfferView(BaseOfferItem item, ClickListener mClickListener) {
        super(item, mClickListener);
    }

    @Override
    public int getViewType() {
        return R2.layout.item_offer_list_unique_with_header;
    }

    @Override
    public void bind(View itemView) {
        // Calling super first keeps the parent's bind order, so the header step always runs last.
        super.bind(itemView);
        // The channel title is set after all inherited binding, including the white-forced fields.
        bindChannel(itemView, (BaseOfferItem) getItem());
    }
}
