/*
 * Converts presentation models into the analytics value objects OfferAnalytics and
 * ChannelAnalytics. Each overload copies the offer's id, type, offer type, title, partner and
 * start and end datetimes, and its channel id and title, with the channel pair nested inside the
 * offer result. The methods are static and keep no state.
 */
package ru.brivarix.feed_sdk.presentation.analytics.mapping;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.AnalyticsAttributesModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.DataOfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class OfferAnalyticsMapper {

    /**
     * A feed list item already exposes every field in flat form, including the channel id and
     * title, so nothing here can be null-guarded or missing.
     */
    public static OfferAnalytics map(BaseOfferItem baseOfferItem) {
        ChannelAnalytics channelAnalytics = new ChannelAnalytics(baseOfferItem.getChannelId(), baseOfferItem.getChannelTitle());
        return new OfferAnalytics(
                baseOfferItem.getItemId(),
                baseOfferItem.getType(),
                baseOfferItem.getOfferType(),
                baseOfferItem.getTitle(),
                baseOfferItem.getPartner(),
                baseOfferItem.getStartDatetime(),
                baseOfferItem.getEndDatetime(),
                channelAnalytics
        );
    }

    /**
     * The offer's data and that data's channel are dereferenced directly, so a null for either
     * throws NullPointerException.
     */
    public static OfferAnalytics map(OfferViewModel offer) {
        DataOfferViewModel dataOfferItem = offer.getData();
        AnalyticsAttributesModel analyticsBundle = dataOfferItem.getAnalyticsAttributes();

        ChannelAnalytics channelAnalytics = new ChannelAnalytics(dataOfferItem.getChannel().getId(), dataOfferItem.getChannel().getTitle());
        // The partner comes from the optional analytics attributes; when they are absent, the
        // analytics object gets a null partner instead of failing.
        return new OfferAnalytics(
                offer.getId(),
                offer.getType(),
                offer.getOfferType(),
                dataOfferItem.getTitle(),
                (analyticsBundle != null) ? analyticsBundle.getOfferPartner() : null,
                dataOfferItem.getStartDatetime(),
                dataOfferItem.getEndDatetime(),
                channelAnalytics
        );
    }

    /**
     * Builds the channel-only analytics object used when a channel is tracked on its own.
     */
    public static ChannelAnalytics map(ChannelViewModel channel) {
        return new ChannelAnalytics(channel.getId(), channel.getTitle());
    }
}
