package ru.brivarix.feed_sdk.presentation.analytics.mapping;

/**
 * The offer an analytics event is about: its id, types, title, partner, validity and channel.
 */
public class OfferAnalytics {
    private final String id;
    private final String type;
    private final String offerType;
    private final String title;
    private final String partner;
    private final String startDatetime;
    private final String endDatetime;
    private final ChannelAnalytics channel;

    public OfferAnalytics(String id, String type, String offerType, String title, String partner,
                          String startDatetime, String endDatetime, ChannelAnalytics channel) {
        this.id = id;
        this.type = type;
        this.offerType = offerType;
        this.title = title;
        this.partner = partner;
        this.startDatetime = startDatetime;
        this.endDatetime = endDatetime;
        this.channel = channel;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getOfferType() {
        return offerType;
    }

    public String getTitle() {
        return title;
    }

    public String getPartner() {
        return partner;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public ChannelAnalytics getChannel() {
        return channel;
    }
}
