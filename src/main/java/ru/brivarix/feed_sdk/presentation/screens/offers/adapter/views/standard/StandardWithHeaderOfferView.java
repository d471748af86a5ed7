/*
 * Standard card with a background tint and a channel header: the parent binds everything,
 * including the icon-colored background, and then the channel title is added.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.standard;

import android.view.View;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class StandardWithHeaderOfferView extends StandardBackgroundOfferView<BaseOfferItem> {
    public StandardWithHeaderOfferView(BaseOfferItem item, ClickListener mClickListener) {
        super(item, mClickListener);
    }

    @Override
    public int getViewType() {
        return R2.layout.item_offer_list_standart_with_header;
    }

    @Override
    public void bind(View itemView) {
        super.bind(itemView);
        // The layout must hold channel_title, since bindChannel casts and writes it without a null
        // check.
        bindChannel(itemView, (BaseOfferItem) getItem());
    }
}
