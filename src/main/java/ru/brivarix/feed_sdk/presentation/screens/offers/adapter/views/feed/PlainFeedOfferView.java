/*
 * A plain feed row on the default layout. It adds a black title and tag to the black description,
 * end date, favourite and share already set by AbstractFeedOfferView. Those six elements therefore
 * all receive black, whatever accent colour is passed in.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed;

import android.support.v4.content.ContextCompat;
import android.view.View;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class PlainFeedOfferView<T extends BaseOfferItem> extends AbstractFeedOfferView<T> {
    public PlainFeedOfferView(T item, ClickListener clickListener) {
        super(item, clickListener);
    }

    @Override
    public int getViewType() {
        return R.layout.item_offer_list_feed;
    }

    @Override
    protected void bindTitle(View view, BaseOfferItem offerItem, int accentColor) {
        // The colour is resolved from the view's context on each call; the incoming accentColor is
        // not used.
        super.bindTitle(view, offerItem, ContextCompat.getColor(view.getContext(), R.color.sdk_black));
    }

    @Override
    protected void bindTag(View view, BaseOfferItem offerItem, int accentColor) {
        super.bindTag(view, offerItem, ContextCompat.getColor(view.getContext(), R.color.sdk_black));
    }
}
