package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.feed;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

/**
 * A feed offer with an image. Drawn by the view of kind 355.
 */
public class ImageFeedItem extends BaseOfferItem {
    public ImageFeedItem(ChannelViewModel channelViewModel, OfferViewModel offerViewModel) {
        super(channelViewModel, offerViewModel);
    }

    @Override
    public int getViewKind() {
        return 355;
    }
}
