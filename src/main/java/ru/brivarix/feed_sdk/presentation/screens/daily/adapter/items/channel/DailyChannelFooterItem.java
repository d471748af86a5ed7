package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.channel;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.DailyItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

/**
 * The "view more" button closing a daily slider; it opens the block's channel.
 */
public class DailyChannelFooterItem extends DailyItem {
    public DailyChannelFooterItem(int kind, ChannelViewModel channel, OfferViewModel offer) {
        super(kind, channel, offer);
    }
}
