package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.channel;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.DailyItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

/**
 * An offer in a daily slider block.
 */
public class DailyChannelOfferItem extends DailyItem {
    public DailyChannelOfferItem(int kind, ChannelViewModel channel, OfferViewModel offer) {
        super(kind, channel, offer);
    }
}
