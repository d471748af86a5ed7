package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.mgm;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

/**
 * A member-gets-member (invite) offer. Drawn by the view of kind 525.
 */
public class MgmOfferItem extends BaseOfferItem {
    public MgmOfferItem(ChannelViewModel channelViewModel, OfferViewModel offerViewModel) {
        super(channelViewModel, offerViewModel);
    }

    @Override
    public int getViewKind() {
        return 525;
    }
}
