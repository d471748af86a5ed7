package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.feed;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

/**
 * An audio feed offer with an image. Drawn by the view of kind 375.
 */
public class ImageAudioFeedItem extends BaseOfferItem {
    public ImageAudioFeedItem(ChannelViewModel channelViewModel, OfferViewModel offerViewModel) {
        super(channelViewModel, offerViewModel);
    }

    @Override
    public int getViewKind() {
        return 375;
    }
}
