package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.telco;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

/**
 * An operator (telco) offer. Drawn by the view of kind 550.
 */
public class TelcoOfferItem extends BaseOfferItem {
    public TelcoOfferItem(ChannelViewModel channelViewModel, OfferViewModel offerViewModel) {
        super(channelViewModel, offerViewModel);
    }

    @Override
    public int getViewKind() {
        return 550;
    }
}
