/*
 * A video feed row drawn on a background layout. It keeps the video base's black colouring and
 * replaces image binding with the base's bindPlaceholder, so the parent's bindImage never runs for
 * this row.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed;

import android.view.View;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class VideoBgFeedOfferView<T extends BaseOfferItem> extends AbstractVideoFeedOfferView<T> {
    public VideoBgFeedOfferView(T item, ClickListener clickListener) {
        super(item, clickListener);
    }

    @Override
    public int getViewType() {
        return R.layout.item_offer_list_feed_with_video_bg;
    }

    @Override
    protected void bindImage(View view, BaseOfferItem offerItem) {
        bindPlaceholder(view, offerItem);
    }
}
