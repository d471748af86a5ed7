/*
 * A DailyItem subtype that adds no fields or behaviour. Its constructor hands the kind code,
 * channel model and offer model unchanged to DailyItem, so only its class tells it apart.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.channel;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.DailyItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

public class DailyChannelCompactItem extends DailyItem {
    public DailyChannelCompactItem(int kind, ChannelViewModel channel, OfferViewModel offer) {
        super(kind, channel, offer);
    }
}
