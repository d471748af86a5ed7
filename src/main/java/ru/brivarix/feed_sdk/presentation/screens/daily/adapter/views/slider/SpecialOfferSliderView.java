/*
 * Specializes the base offer card for the daily special-offers slider with its own layout. The
 * overrides for tag, title, end date, favorite and share discard the color the base class passes
 * in and use white instead, and the channel title is bound in white after the base bind. The
 * description override is empty, so no description text from the item is set.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.slider;

import android.support.v4.content.ContextCompat;
import android.view.View;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.base.BaseOfferView;

public class SpecialOfferSliderView<T extends BaseItem> extends BaseOfferView<T> {

    public SpecialOfferSliderView(T item, ClickListener clickListener) {
        super(item, clickListener);
    }

    @Override
    public int getViewType() {
        return R.layout.item_offer_daily_special_offers_slider;
    }

    @Override
    public void bind(View view) {
        super.bind(view);
        BaseOfferItem item = (BaseOfferItem) getItem();
        // The color is resolved from the view's context on each bind, so it follows the current
        // resources.
        int colorWhite = ContextCompat.getColor(view.getContext(), R.color.sdk_white);
        // This runs after super.bind, so the white channel title overrides anything super.bind set
        // on the same view.
        bindChannelTitle(view, item, colorWhite);
    }

    @Override
    protected void bindTag(View view, BaseOfferItem item, int color) {
        // The incoming color argument is dropped here and in the overrides below.
        super.bindTag(view, item, ContextCompat.getColor(view.getContext(), R.color.sdk_white));
    }

    @Override
    protected void bindTitle(View view, BaseOfferItem item, int color) {
        super.bindTitle(view, item, ContextCompat.getColor(view.getContext(), R.color.sdk_white));
    }

    /**
     * Leaves the description view as the layout defines it.
     */
    @Override
    protected void bindDescription(View view, BaseOfferItem item, int color) {
    }

    @Override
    protected void bindEndDate(View view, BaseOfferItem item, int color) {
        super.bindEndDate(view, item, ContextCompat.getColor(view.getContext(), R.color.sdk_white));
    }

    @Override
    protected boolean bindFavorite(View view, BaseOfferItem item, int color) {
        return super.bindFavorite(view, item, ContextCompat.getColor(view.getContext(), R.color.sdk_white));
    }

    @Override
    protected boolean bindShare(View view, BaseOfferItem item, int color) {
        return super.bindShare(view, item, ContextCompat.getColor(view.getContext(), R.color.sdk_white));
    }
}
