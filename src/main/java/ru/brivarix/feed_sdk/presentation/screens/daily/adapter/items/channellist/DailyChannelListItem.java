/*
 * A DailyItem that additionally carries a BaseItem offer list, exposed by getOffers. Its equality
 * and hash use the item id, the kind and the full offer list, so changing any offer in the list
 * changes both the hash and the equals result.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.channellist;

import android.text.TextUtils;

import java.util.List;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.DailyItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;

public class DailyChannelListItem extends DailyItem {
    /**
     * Must not be null: both hashCode and equals dereference this list directly.
     */
    private final List<BaseItem> offers;

    public DailyChannelListItem(int kind,
                                ChannelViewModel channel,
                                OfferViewModel offer,
                                List<BaseItem> offers) {
        super(kind, channel, offer);
        this.offers = offers;
    }

    public List<BaseItem> getOffers() {
        return offers;
    }


    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Starts from DailyItem's hash and folds in the kind, then every offer in order. With
        // super hash 2, kind 1 and no offers, the result is 2*31 + 1*31 = 93.
        result = (result * 31) + getKind() * 31;
        for (BaseItem item : offers) {
            result = (result * 31) + item.hashCode() * 31;
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        DailyChannelListItem compared = (DailyChannelListItem) obj;

        // Exact class match only. innerId is compared null-safely with the other item's
        // getItemId(), and List.equals requires the offers to be equal in the same order.
        return TextUtils.equals(this.innerId, compared.getItemId()) && getKind() == compared.getKind() && offers.equals(compared.getOffers());
    }
}
