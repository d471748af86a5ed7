package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.special;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.DailyItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

/**
 * An offer in a daily special-offers slider.
 */
public class SpecialOfferItem extends DailyItem {
    public SpecialOfferItem(int kind, ChannelViewModel channel, OfferViewModel offer) {
        super(kind, channel, offer);
    }
}
