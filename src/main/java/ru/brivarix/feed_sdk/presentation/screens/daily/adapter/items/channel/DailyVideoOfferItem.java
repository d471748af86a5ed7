package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.channel;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.DailyItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

/**
 * An offer with video in a daily slider block.
 */
public class DailyVideoOfferItem extends DailyItem {
    public DailyVideoOfferItem(int kind, ChannelViewModel channel, OfferViewModel offer) {
        super(kind, channel, offer);
    }
}
