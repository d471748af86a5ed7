/*
 * A plain video feed row that only names its layout. All binding, including the black colours and
 * image handling, comes from AbstractVideoFeedOfferView.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.feed;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class VideoFeedOfferView<T extends BaseOfferItem> extends AbstractVideoFeedOfferView<T> {
    public VideoFeedOfferView(T item, ClickListener clickListener) {
        super(item, clickListener);
    }

    @Override
    public int getViewType() {
        return R.layout.item_offer_list_feed_video;
    }
}
