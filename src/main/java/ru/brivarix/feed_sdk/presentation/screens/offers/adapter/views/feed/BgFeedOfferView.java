/*
 * A non-media feed row on a background layout. Image binding is replaced by bindPlaceholder, and
 * because title and tag are not overridden they keep the colour passed by the caller.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed;

import android.view.View;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class BgFeedOfferView<T extends BaseOfferItem> extends AbstractFeedOfferView<T> {
    public BgFeedOfferView(T item, ClickListener clickListener) {
        super(item, clickListener);
    }

    @Override
    public int getViewType() {
        return R.layout.item_offer_list_feed_with_bg;
    }

    @Override
    protected void bindImage(View view, BaseOfferItem offerItem) {
        bindPlaceholder(view, offerItem);
    }
}
