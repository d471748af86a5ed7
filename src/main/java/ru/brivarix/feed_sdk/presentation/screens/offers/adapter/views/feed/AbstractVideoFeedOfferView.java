/*
 * Shared base for the video feed rows. bind runs BaseOfferView's binding first and then calls
 * bindPricing with white. Each colour-taking hook overridden here discards the accent colour it is
 * given and passes the sdk_black resource colour to the base instead. As a result, title, tag,
 * description, end date, favourite and share all receive black, whatever colour the caller
 * supplies. Subclasses choose the layout and may replace the image binding.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.base.BaseOfferView;

public abstract class AbstractVideoFeedOfferView<T extends BaseOfferItem> extends BaseOfferView<T> {
    public AbstractVideoFeedOfferView(T item, ClickListener clickListener) {
        super(item, clickListener);
    }

    @Override
    public void bind(final View view) {
        super.bind(view);

        BaseOfferItem offerItem = (BaseOfferItem) getItem();

        bindPricing(view, offerItem, Color.WHITE);
    }

    @Override
    protected void bindTitle(View view, BaseOfferItem offerItem, int accentColor) {
        // The accentColor parameter is ignored here; black is resolved from the view's context on
        // each call.
        super.bindTitle(view, offerItem, ContextCompat.getColor(view.getContext(), R.color.sdk_black));
    }

    @Override
    protected void bindTag(View view, BaseOfferItem offerItem, int accentColor) {
        super.bindTag(view, offerItem, ContextCompat.getColor(view.getContext(), R.color.sdk_black));
    }

    @Override
    protected void bindDescription(View view, BaseOfferItem offerItem, int accentColor) {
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
        // The boolean returned by the base is passed back unchanged; only the colour argument is
        // replaced.
        return super.bindFavorite(view, offerItem, ContextCompat.getColor(view.getContext(), R.color.sdk_black));
    }

    @Override
    protected boolean bindShare(View view, BaseOfferItem offerItem, int accentColor) {
        return super.bindShare(view, offerItem, ContextCompat.getColor(view.getContext(), R.color.sdk_black));
    }

    @Override
    protected void bindImage(View view, BaseOfferItem offerItem) {
        super.bindImage(view, offerItem);
    }
}
