package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.feed;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

/**
 * A video feed offer without an image. Drawn by the view of kind 396.
 */
public class VideoFeedItem extends BaseOfferItem {
    public VideoFeedItem(ChannelViewModel channelViewModel, OfferViewModel offerViewModel) {
        super(channelViewModel, offerViewModel);
    }

    @Override
    public int getViewKind() {
        return 396;
    }
}
