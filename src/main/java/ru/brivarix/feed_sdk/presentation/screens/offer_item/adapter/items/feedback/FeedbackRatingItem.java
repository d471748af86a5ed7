/*
 * Feedback rating row built on FeedItem, with view kind 200, which its compact subclass shares.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.feedback;

import ru.brivarix.feed_sdk.presentation.model.FeedItem;

public class FeedbackRatingItem extends FeedItem {

    @Override
    public int getViewKind() {
        return 200;
    }
}
