package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.special;

import java.util.List;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.channel.DailyChannelOfferList;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;

/**
 * A daily special-offers slider: the block's channel and first offer, and the slider's items.
 */
public class SpecialOffersSliderItem extends DailyChannelOfferList {
    public SpecialOffersSliderItem(int kind, ChannelViewModel channel, OfferViewModel offer, List<BaseItem> offers) {
        super(kind, channel, offer, offers);
    }
}
