/*
 * Extends ChannelExtendedOfferItem rather than ChannelOfferItem, so it builds through both parent
 * constructors, but it still reports its own view kind instead of the extended item's.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

public class ChannelPromoOfferItem extends ChannelExtendedOfferItem {
    public ChannelPromoOfferItem(ChannelViewModel channelViewModel, OfferViewModel offerViewModel) {
        super(channelViewModel, offerViewModel);
    }

    @Override
    public int getViewKind() {
        return 580;
    }
}
