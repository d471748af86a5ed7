/*
 * Feed event with a single call asking the receiver to refresh.
 */
package ru.brivarix.feed_sdk.presentation.model;

public interface RefreshEvent extends FeedEvent {
    void refresh();
}
