/*
 * A DailyOfferItem subtype that adds nothing. Its constructor forwards kind, channel and offer
 * unchanged.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.offer;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

public class DailyOfferCompactItem extends DailyOfferItem {
    public DailyOfferCompactItem(int kind, ChannelViewModel channel, OfferViewModel offer) {
        super(kind, channel, offer);
    }
}
