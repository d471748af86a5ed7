package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.standard;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

/**
 * A standard offer without an image (coloured background). Drawn by the view of kind 540.
 */
public class StandardOfferItem extends BaseOfferItem {
    public StandardOfferItem(ChannelViewModel channelViewModel, OfferViewModel offerViewModel) {
        super(channelViewModel, offerViewModel);
    }

    @Override
    public int getViewKind() {
        return 540;
    }
}
