/*
 * Offer row inflated from the item_offer_list_mgm layout. It takes all of its binding from
 * TintedOfferView: black text, with no image and no description.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.simple;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class MgmOfferView extends TintedOfferView<BaseOfferItem> {

    public MgmOfferView(BaseOfferItem item, ClickListener listener) {
        super(item, listener);
    }

    @Override
    public int getViewType() {
        return R.layout.item_offer_list_mgm;
    }
}
