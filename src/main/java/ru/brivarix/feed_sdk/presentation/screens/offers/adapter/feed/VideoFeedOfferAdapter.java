/*
 * Concrete video binder for view kind 398 with the plain video layout; every color and bind step
 * comes from HeaderOfferAdapter.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed;

import java.util.List;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;

public class VideoFeedOfferAdapter extends HeaderOfferAdapter {
    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 398;
    }

    @Override
    protected int getLayoutId() {
        return R2.layout.item_offer_list_feed_video;
    }
}
