/*
 * Feed event with calls to open, open at a list position, or close, each naming a
 * VideoItemDelegate.
 */
package ru.brivarix.feed_sdk.presentation.model;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.VideoItemDelegate;

public interface OfferItemEvent extends FeedEvent {

    void openAt(VideoItemDelegate delegate, int positionInList);

    void open(VideoItemDelegate delegate);

    void close(VideoItemDelegate delegate);

}
