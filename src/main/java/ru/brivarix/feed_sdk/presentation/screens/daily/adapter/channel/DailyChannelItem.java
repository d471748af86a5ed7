/*
 * Adds nothing to DailyItem. The constructor passes the kind code, the channel view model and the
 * offer view model directly to the superclass, so this class serves only as a distinct item type.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.channel;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.DailyItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

public class DailyChannelItem extends DailyItem {
    public DailyChannelItem(int kind, ChannelViewModel channel, OfferViewModel offer) {
        super(kind, channel, offer);
    }
}
