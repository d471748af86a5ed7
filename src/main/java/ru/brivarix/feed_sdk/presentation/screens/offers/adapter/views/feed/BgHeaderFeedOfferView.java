/*
 * A background feed row with a channel header. It uses the header layout and calls bindChannel on
 * the same item after the parent has finished binding the offer.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed;

import android.view.View;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class BgHeaderFeedOfferView extends BgFeedOfferView<BaseOfferItem> {
    public BgHeaderFeedOfferView(BaseOfferItem item, ClickListener clickListener) {
        super(item, clickListener);
    }

    @Override
    public int getViewType() {
        return R.layout.item_offer_list_feed_with_bg_and_header;
    }

    @Override
    public void bind(View view) {
        super.bind(view);
        bindChannel(view, (BaseOfferItem) getItem());
    }
}
