package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.standard;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

/**
 * A standard offer without an image in an aggregated channel. Drawn by the view of kind 535.
 */
public class AggregatedStandardOfferItem extends BaseOfferItem {
    public AggregatedStandardOfferItem(ChannelViewModel channelViewModel, OfferViewModel offerViewModel) {
        super(channelViewModel, offerViewModel);
    }

    @Override
    public int getViewKind() {
        return 535;
    }
}
