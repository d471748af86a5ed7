/*
 * Telco card with the vignetted background image and a channel header: TelcoOfferView binds the
 * image, and this class swaps the layout and adds the channel title.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.telco;

import android.view.View;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class TelcoWithHeaderOfferView extends TelcoOfferView<BaseOfferItem> {
    public TelcoWithHeaderOfferView(BaseOfferItem item, ClickListener mClickListener) {
        super(item, mClickListener);
    }

    @Override
    public int getViewType() {
        return R2.layout.item_offer_list_telco_with_header;
    }

    @Override
    public void bind(View itemView) {
        super.bind(itemView);
        // Bound after super.bind, so it comes on top of the image binding.
        bindChannel(itemView, (BaseOfferItem) getItem());
    }
}
