/*
 * A DailyItem that also holds a list of BaseItem offers, kept as given and returned by getOffers.
 * equals and hashCode both take that list into account along with the kind, so two items that
 * match otherwise still differ when their offers differ.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.channel;

import android.text.TextUtils;

import java.util.List;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.DailyItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;

public class DailyChannelOfferList extends DailyItem {
    /**
     * Must be non-null, because hashCode iterates it and equals calls equals on it.
     */
    private final List<BaseItem> offers;

    public DailyChannelOfferList(int kind,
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
        // Mixes in the kind and then each offer's hash in list order. For super hash h, kind k and
        // one offer with hash o, the result is (h*31 + k*31)*31 + o*31.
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

        DailyChannelOfferList compared = (DailyChannelOfferList) obj;

        // The getClass check means a subclass instance never equals this one. TextUtils.equals
        // counts two null ids as equal. Offer lists must hold equal elements in the same order.
        return TextUtils.equals(this.innerId, compared.getItemId()) && getKind() == compared.getKind() && offers.equals(compared.getOffers());
    }
}
