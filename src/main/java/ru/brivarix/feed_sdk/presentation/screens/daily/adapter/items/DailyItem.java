/*
 * Offer item tagged with an integer kind. Two items count as equal when they have the same
 * concrete class, item id and kind.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items;

import android.text.TextUtils;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class DailyItem extends BaseOfferItem {

    private int kind;

    public DailyItem(int kind, ChannelViewModel channel, OfferViewModel offer) {
        super(channel, offer);
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes kind into the parent hash. For example, a parent hash of 10 with kind 3 gives
        // 31*10 + 31*3 = 403.
        result = 31 * result + 31 * kind;
        return result;
    }

    @Override
    public int getViewKind() {
        // Returns the same view kind, 400, for DailyItem and for every subclass that does not
        // override this method.
        return 400;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DailyItem that = (DailyItem) o;

        // Compares this item's innerId field with the other item's getItemId(). TextUtils.equals
        // treats two null ids as equal.
        return TextUtils.equals(innerId, that.getItemId()) && kind == that.kind;
    }
}
