/*
 * Adds nothing to DailyItem. Its class alone makes ItemViewFactory use FiveFeedsMiddleTextView,
 * and the getClass check in equals keeps it unequal to other kinds.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.kind;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.DailyItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

public class SecondKindItem extends DailyItem {

    public SecondKindItem(int kind, ChannelViewModel channel, OfferViewModel offer) {
        super(kind, channel, offer);
    }
}
