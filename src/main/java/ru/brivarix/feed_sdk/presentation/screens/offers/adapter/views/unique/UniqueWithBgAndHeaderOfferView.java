/*
 * Unique card with an icon-colored rounded background and a channel header; the background variant
 * binds the image and the channel title, and this class adds the header through bindChannel.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.unique;

import android.view.View;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class UniqueWithBgAndHeaderOfferView extends UniqueWithBgOfferView<BaseOfferItem> {
    public UniqueWithBgAndHeaderOfferView(BaseOfferItem item, ClickListener mClickListener) {
        super(item, mClickListener);
    }

    @Override
    public int getViewType() {
        return R2.layout.item_offer_list_unique_with_bg_and_header;
    }

    @Override
    public void bind(View itemView) {
        super.bind(itemView);
        // Uses bindChannel, which is separate from the bindChannelTitle call the parent already
        // makes.
        bindChannel(itemView, (BaseOfferItem) getItem());
    }
}
