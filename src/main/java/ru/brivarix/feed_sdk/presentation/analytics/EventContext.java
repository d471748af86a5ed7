/*
 * Input bag for EventFactory: the constructor chosen decides which of channel, offer and source
 * are set, unset references stay null, and duration and percent stay at zero unless set.
 */
package ru.brivarix.feed_sdk.presentation.analytics;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.ChannelAnalytics;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public class EventContext {

    private OfferAnalytics offer;
    private ChannelAnalytics channel;
    private OfferSDK.OfferSource source;
    private long duration;
    private int percent;

    public EventContext() {
    }

    /**
     * Leaves source null, which fits only the CHANNEL type, the one factory branch that reads no
     * source.
     */
    public EventContext(ChannelAnalytics channel) {
        this.channel = channel;
    }

    public EventContext(ChannelAnalytics channel, OfferSDK.OfferSource source) {
        this.channel = channel;
        this.source = source;
    }

    public EventContext(OfferAnalytics offer, OfferSDK.OfferSource source) {
        this.offer = offer;
        this.source = source;
    }


    /**
     * Read only in the OFFER_EXIT case; percent below is read only in the VIDEO_VIEW case.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public OfferAnalytics getOffer() {
        return offer;
    }

    public ChannelAnalytics getChannel() {
        return channel;
    }

    public OfferSDK.OfferSource getSource() {
        return source;
    }

    public long getDuration() {
        return duration;
    }

    public int getPercent() {
        return percent;
    }
}
