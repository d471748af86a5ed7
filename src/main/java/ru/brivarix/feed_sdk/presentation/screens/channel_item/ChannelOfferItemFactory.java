/*
 * Maps one offer in a channel to the adapter item class that renders it. The choice runs through
 * three levels: whether the channel is aggregated, whether the offer's background image URL is
 * non-empty, and then the first matching kind check in the fixed order telco, feed, mgm, unique,
 * standart. Feed offers are split again, checking audio before video. Telco offers get the same
 * item class with or without an image, and mgm offers get MgmOfferItem in every branch. When no
 * kind check matches, create returns null, and ChannelPresenter's item builder skips null items.
 */
package ru.brivarix.feed_sdk.presentation.screens.channel_item;

import android.text.TextUtils;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.OfferItemFactory;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.feed.AggregatedAudioFeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.feed.AggregatedImageAudioFeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.feed.AggregatedImageFeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.feed.AggregatedImageVideoFeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.feed.AggregatedSimpleFeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.feed.AggregatedVideoFeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.feed.AudioFeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.feed.ImageAudioFeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.feed.ImageFeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.feed.ImageVideoFeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.feed.SimpleFeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.feed.VideoFeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.mgm.MgmOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.standard.AggregatedImageStandardOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.standard.AggregatedStandardOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.standard.ImageStandardOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.standard.StandardOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.telco.AggregatedTelcoOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.telco.TelcoOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel.ChannelCompactOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel.ChannelExtendedOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel.ChannelOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.channel.ChannelPromoOfferItem;

public class ChannelOfferItemFactory implements OfferItemFactory {

    /**
     * Builds a new item on each call from the channel and offer it is given. Example: take an
     * aggregated channel and an offer with a background image URL, where isTelco is false, isFeed
     * is true, hasAudio is false and hasVideo is true. That offer falls through to
     * AggregatedImageVideoFeedItem, and the same offer in a non-aggregated channel becomes
     * ImageVideoFeedItem.
     */
    @Override
    public BaseItem create(ChannelViewModel channel, OfferViewModel offer) {
        boolean aggregated = channel.isAggregated();
        // TextUtils.isEmpty is true for both null and an empty string, so an offer with no
        // background image URL at all takes the no-image branch.
        boolean hasImage = !TextUtils.isEmpty(offer.getData().getBgImageUrl());

        if (aggregated) {
            if (hasImage) {
                // Kind checks are tested in order and the first true one wins, so an offer that
                // reports both telco and feed is built as a telco item. Reordering these branches
                // changes which item such offers get.
                if (offer.isTelco()) {
                    return new AggregatedTelcoOfferItem(channel, offer);
                } else if (offer.isFeed()) {
                    // Audio is checked before video, so a feed offer that has both becomes an
                    // audio item.
                    if (offer.hasAudio()) {
                        return new AggregatedImageAudioFeedItem(channel, offer);
                    } else if (offer.hasVideo()) {
                        return new AggregatedImageVideoFeedItem(channel, offer);
                    } else {
                        return new AggregatedImageFeedItem(channel, offer);
                    }
                } else if (offer.isMgm()) {
                        return new MgmOfferItem(channel, offer);
                } else if (offer.isUnique()) {
                    // Unique offers get a different channel item in each branch. They are compact
                    // here and promo without an image; in a non-aggregated channel they are plain
                    // ChannelOfferItem with an image and extended without one.
                    return new ChannelCompactOfferItem(channel, offer);
                } else if (offer.isStandart()) {
                    return new AggregatedImageStandardOfferItem(channel, offer);
                }
            } else {
                if (offer.isTelco()) {
                    return new AggregatedTelcoOfferItem(channel, offer);
                } else if (offer.isFeed()) {
                    if (offer.hasAudio()) {
                        return new AggregatedAudioFeedItem(channel, offer);
                    } else if (offer.hasVideo()) {
                        return new AggregatedVideoFeedItem(channel, offer);
                    } else {
                        return new AggregatedSimpleFeedItem(channel, offer);
                    }
                } else if (offer.isMgm()) {
                    return new MgmOfferItem(channel, offer);
                } else if (offer.isUnique()) {
                    return new ChannelPromoOfferItem(channel, offer);
                } else if (offer.isStandart()) {
                    return new AggregatedStandardOfferItem(channel, offer);
                }
            }
        } else {
            if (hasImage) {
                if (offer.isTelco()) {
                    return new TelcoOfferItem(channel, offer);
                } else if (offer.isFeed()) {
                    if (offer.hasAudio()) {
                        return new ImageAudioFeedItem(channel, offer);
                    } else if (offer.hasVideo()) {
                        return new ImageVideoFeedItem(channel, offer);
                    } else {
                        return new ImageFeedItem(channel, offer);
                    }
                } else if (offer.isMgm()) {
                    return new MgmOfferItem(channel, offer);
                } else if (offer.isUnique()) {
                    return new ChannelOfferItem(channel, offer);
                } else if (offer.isStandart()) {
                    return new ImageStandardOfferItem(channel, offer);
                }
            } else {
                if (offer.isTelco()) {
                    return new TelcoOfferItem(channel, offer);
                } else if (offer.isFeed()) {
                    if (offer.hasAudio()) {
                        return new AudioFeedItem(channel, offer);
                    } else if (offer.hasVideo()) {
                        return new VideoFeedItem(channel, offer);
                    } else {
                        return new SimpleFeedItem(channel, offer);
                    }
                } else if (offer.isMgm()) {
                    return new MgmOfferItem(channel, offer);
                } else if (offer.isUnique()) {
                    return new ChannelExtendedOfferItem(channel, offer);
                } else if (offer.isStandart()) {
                    return new StandardOfferItem(channel, offer);
                }
            }
        }
        // Reached only when the offer matches none of the five kind checks in its branch, so
        // callers must handle a null item.
        return null;
    }
}
