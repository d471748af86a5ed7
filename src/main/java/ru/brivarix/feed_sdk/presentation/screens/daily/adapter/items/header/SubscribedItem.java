/*
 * Header item for a channel. Its equality and hash depend only on the channel's id, icon, title,
 * channel id, background colour and subscription flag, not on the offer or the kind. Changing only
 * the subscription state therefore makes a new instance unequal to the old one.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.header;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.DailyItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

import java.util.Objects;

public class SubscribedItem extends DailyItem {

    public SubscribedItem(int kind, ChannelViewModel channel, OfferViewModel offer) {
        super(kind, channel, offer);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SubscribedItem that = (SubscribedItem) obj;
        // Both the view model's id and getChannelId() are compared, so both must match for two
        // headers to be equal.
        return getChannelViewModel().isSubscribed() == that.getChannelViewModel().isSubscribed()
                && Objects.equals(getChannelViewModel().getId(), that.getChannelViewModel().getId())
                && Objects.equals(getChannelIcon(), that.getChannelIcon())
                && Objects.equals(getChannelTitle(), that.getChannelTitle())
                && Objects.equals(getChannelId(), that.getChannelId())
                && Objects.equals(getBgColor(), that.getBgColor());
    }

    @Override
    public int hashCode() {
        // The view model id is dereferenced directly, so a null id throws a NullPointerException
        // here. The optional fields that follow are skipped when null, not hashed as zero.
        int result = getChannelViewModel().getId().hashCode();
        if (getChannelIcon() != null) result = 31 * result + getChannelIcon().hashCode();
        if (getChannelTitle() != null) result = 31 * result + getChannelTitle().hashCode();
        if (getChannelId() != null) result = 31 * result + getChannelId().hashCode();
        if (getBgColor() != null) result = 31 * result + getBgColor().hashCode();
        // A subscribed channel adds 1 at the end, so two headers that differ only in subscription
        // have hashes that differ by exactly 1.
        result = 31 * result + (getChannelViewModel().isSubscribed() ? 1 : 0);
        return result;
    }
}
