/*
 * Reports clicks carrying a caller-defined flag, and moves of feed items between positions.
 */
package ru.brivarix.feed_sdk.presentation.model;

public interface ItemListener {
    void onItemClick(FeedItem target, int customFlag);

    void onItemMoved(FeedItem item, int from, int to);
}
