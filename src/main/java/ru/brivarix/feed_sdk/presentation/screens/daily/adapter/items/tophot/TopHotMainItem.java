package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.tophot;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.DailyItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

/**
 * The large first offer of a daily top-hot block.
 */
public class TopHotMainItem extends DailyItem {
    public TopHotMainItem(int kind, ChannelViewModel channel, OfferViewModel offer) {
        super(kind, channel, offer);
    }
}
