/*
 * Feed event asking the receiver to scroll to a given position.
 */
package ru.brivarix.feed_sdk.presentation.model;

public interface PositionEvent extends FeedEvent {
    void scrollTo(int position);
}
