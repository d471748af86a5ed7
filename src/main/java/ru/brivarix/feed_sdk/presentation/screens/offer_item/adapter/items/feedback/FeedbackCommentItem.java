/*
 * Row for the feedback comment on the offer screen adapter; it only reports view kind 210.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.feedback;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

public class FeedbackCommentItem extends AdapterItemBase {

    @Override
    public int getViewKind() {
        return 210;
    }

}
