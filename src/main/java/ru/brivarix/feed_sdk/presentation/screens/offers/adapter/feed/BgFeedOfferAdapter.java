/*
 * Binds view kind 385 with the background layout. It takes ColoredOfferAdapter's sdk_black title,
 * description, favorite and share, and shows a background-colored placeholder instead of a channel
 * title.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed;

import java.util.List;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class BgFeedOfferAdapter extends ColoredOfferAdapter {

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 385;
    }

    /**
     * End date and image are not overridden along this chain, so BaseOfferHolder's own versions
     * handle them.
     */
    @Override
    protected int getLayoutId() {
        return R2.layout.item_offer_list_feed_with_bg;
    }

    @Override
    protected void bindChannelTitle(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position) {
        // The inherited channel-title step is replaced entirely, so no text color reaches it.
        bindPlaceholder(viewHolder, baseOfferItem.getBgColorValue());
    }
}
