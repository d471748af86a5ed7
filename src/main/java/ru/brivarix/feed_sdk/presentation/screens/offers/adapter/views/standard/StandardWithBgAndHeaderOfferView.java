/*
 * Standard card with a placeholder image, pricing and a channel header; it inherits the
 * placeholder and pricing binding and only swaps the layout and adds the channel title.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.standard;

import android.view.View;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class StandardWithBgAndHeaderOfferView extends StandardWithBgOfferView<BaseOfferItem> {
    public StandardWithBgAndHeaderOfferView(BaseOfferItem item, ClickListener mClickListener) {
        super(item, mClickListener);
    }

    @Override
    public int getViewType() {
        return R2.layout.item_offer_list_standart_with_bg_and_header;
    }

    @Override
    public void bind(View itemView) {
        super.bind(itemView);
        // Added after super.bind, so the header is bound on top of everything the parent sets.
        bindChannel(itemView, (BaseOfferItem) getItem());
    }
}
