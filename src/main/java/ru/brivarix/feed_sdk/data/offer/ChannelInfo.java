/*
 * Read-only view of a channel exposing its title and icon.
 */
package ru.brivarix.feed_sdk.data.offer;

public interface ChannelInfo {
    String getTitle();

    String getIcon();
}
