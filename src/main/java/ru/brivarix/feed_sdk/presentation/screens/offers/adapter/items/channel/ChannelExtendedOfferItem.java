/*
 * A channel offer item whose only change is the view kind it reports. ChannelPromoOfferItem
 * extends it and overrides that kind again with its own number.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

public class ChannelExtendedOfferItem extends ChannelOfferItem {
    public ChannelExtendedOfferItem(ChannelViewModel channelViewModel, OfferViewModel viewModel) {
        super(channelViewModel, viewModel);
    }

    @Override
    public int getViewKind() {
        return 585;
    }
}
