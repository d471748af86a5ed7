/*
 * Shared base for the non-media feed rows. After BaseOfferView's binding, bind calls bindPricing
 * with white. The description, end date, favourite and share hooks discard their accent colour and
 * pass black instead. Title and tag are not overridden here, so they keep the caller's colour
 * unless a subclass changes them, as PlainFeedOfferView does and BgFeedOfferView does not.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.base.BaseOfferView;

public abstract class AbstractFeedOfferView<T extends BaseOfferItem> extends BaseOfferView<T> {
    public AbstractFeedOfferView(T item, ClickListener clickListener) {
        super(item, clickListener);
    }

    @Override
    public void bind(final View view) {
        super.bind(view);

        BaseOfferItem offerItem = (BaseOfferItem) getItem();

        bindPricing(view, offerItem, Color.WHITE);
    }

    @Override
    protected void bindDescription(View view, BaseOfferItem offerItem, int accentColor) {
        // Black comes from the sdk_black resource through ContextCompat and is resolved against
        // the view's context on every bind.
        super.bindDescription(view, offerItem, ContextCompat.getColor(view.getContext(), R.color.sdk_black));
    }

    @Override
    protected void bindEndDate(View view, BaseOfferItem offerItem, int accentColor) {
        super.bindEndDate(view, offerItem, ContextCompat.getColor(view.getContext(), R.color.sdk_black));
    }


    @Override
    protected void bindPricing(View view, BaseOfferItem offerItem, int accentColor) {

    }

    @Override
    protected boolean bindFavorite(View view, BaseOfferItem offerItem, int accentColor) {
        // Only the colour is swapped; the boolean the base returns is passed back unchanged.
        return super.bindFavorite(view, offerItem, ContextCompat.getColor(view.getContext(), R.color.sdk_black));
    }

    @Override
    protected boolean bindShare(View view, BaseOfferItem offerItem, int accentColor) {
        return super.bindShare(view, offerItem, ContextCompat.getColor(view.getContext(), R.color.sdk_black));
    }

}
