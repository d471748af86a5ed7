/*
 * Declares one conversion: an implementation takes a channel view model and an offer view model
 * and returns the BaseItem that the offers list shows.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;

public interface OfferItemFactory {
    BaseItem create(ChannelViewModel channelVm, OfferViewModel vm);
}
