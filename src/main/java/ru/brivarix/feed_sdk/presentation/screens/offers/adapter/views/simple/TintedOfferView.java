/*
 * Offer row variant that forces black text before each full or payload bind and skips the image
 * and description steps of the base bind.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.simple;

import android.support.v4.content.ContextCompat;
import android.view.View;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.base.BaseOfferView;

public abstract class TintedOfferView<T extends BaseOfferItem> extends BaseOfferView<T> {

    public TintedOfferView(T item, ClickListener listener) {
        super(item, listener);
    }

    @Override
    public void bind(View view) {
        // The color is reset before super.bind because every base bind step reads the text color
        // field, so the item's own text color never shows in this row.
        setTextColor(ContextCompat.getColor(view.getContext(), R.color.sdk_black));
        super.bind(view);
    }

    @Override
    public void bindWithPayloads(View view, List<Object> payloads) {
        setTextColor(ContextCompat.getColor(view.getContext(), R.color.sdk_black));
        super.bindWithPayloads(view, payloads);
    }

    /**
     * Leaves offer_image untouched here; the base onAttach still clears it.
     */
    @Override
    protected void bindImage(View view, BaseOfferItem item) {
        // no image
    }

    @Override
    protected void bindDescription(View view, BaseOfferItem item, int textColor) {
        // no description
    }
}
