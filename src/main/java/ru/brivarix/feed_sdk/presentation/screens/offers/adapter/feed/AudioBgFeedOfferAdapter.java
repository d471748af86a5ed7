/*
 * Binds rows of view kind 365 with the audio-with-background layout. It keeps the header-style
 * colors but draws a placeholder in the item's background color where the channel title would go.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed;

import java.util.List;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class AudioBgFeedOfferAdapter extends AbstractHeaderOfferAdapter {

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        // An exact match only; AudioBgHeaderFeedOfferAdapter overrides this with 360.
        return items.get(position).getViewKind() == 365;
    }

    @Override
    protected int getLayoutId() {
        return R2.layout.item_offer_list_feed_with_audio_bg;
    }

    @Override
    protected void bindChannelTitle(OfferViewHolder viewHolder, BaseOfferItem baseOfferItem, int position) {
        // Skips the inherited channel-title binding, so the parent's text color is never applied
        // here.
        bindPlaceholder(viewHolder, baseOfferItem.getBgColorValue());
    }

}
