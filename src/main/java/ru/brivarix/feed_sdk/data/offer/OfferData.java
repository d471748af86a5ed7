/*
 * Read-only view of an offer's display fields: channel, title, background, price, end time and
 * description.
 */
package ru.brivarix.feed_sdk.data.offer;

public interface OfferData {
    ChannelInfo getChannel();

    String getTitle();

    String getBgColor();

    String getBgImageUrl();

    String getParcedMainPrice();

    String getEndDatetime();

    int getImageFromTop();

    String getShortDescription();
}
