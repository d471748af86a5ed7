/*
 * Base of the channel offer items: it hands a channel model and an offer model to BaseOfferItem
 * and reports a fixed view kind, which each subclass here replaces with its own.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class ChannelOfferItem extends BaseOfferItem {
    public ChannelOfferItem(ChannelViewModel channelViewModel, OfferViewModel viewModel) {
        super(channelViewModel, viewModel);
    }

    @Override
    public int getViewKind() {
        return 575;
    }
}
