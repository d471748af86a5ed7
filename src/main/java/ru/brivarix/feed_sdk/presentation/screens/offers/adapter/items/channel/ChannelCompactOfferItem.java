/*
 * A channel offer item that differs from ChannelOfferItem only in the view kind it reports. The
 * constructor passes the channel and offer models unchanged to the parent.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

public class ChannelCompactOfferItem extends ChannelOfferItem {
    public ChannelCompactOfferItem(ChannelViewModel model, OfferViewModel offer) {
        super(model, offer);
    }

    @Override
    public int getViewKind() {
        return 590;
    }
}
