package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.feed;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

/**
 * A feed offer without an image in an aggregated channel (coloured background, channel header). Drawn by the view of kind 380.
 */
public class AggregatedSimpleFeedItem extends BaseOfferItem {
    public AggregatedSimpleFeedItem(ChannelViewModel channelViewModel, OfferViewModel offerViewModel) {
        super(channelViewModel, offerViewModel);
    }

    @Override
    public int getViewKind() {
        return 380;
    }
}
