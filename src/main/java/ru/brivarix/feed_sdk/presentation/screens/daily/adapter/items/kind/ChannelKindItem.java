/*
 * DailyItem whose identity is its kind alone. Two ChannelKindItem instances with the same kind are
 * equal and hash alike, whatever their channel or offer.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.kind;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.DailyItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

public class ChannelKindItem extends DailyItem {

    public ChannelKindItem(int kind, ChannelViewModel channel, OfferViewModel offer) {
        super(kind, channel, offer);
    }

    @Override
    public int hashCode() {
        // For example, kind 2 hashes to 62 and kind 0 hashes to 0.
        return 31 * getKind();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        // The getClass check above guarantees that obj is a ChannelKindItem, so this cast cannot
        // fail.
        DailyItem that = (DailyItem) obj;

        if (getKind() != that.getKind()) return false;
        return true;
    }
}
