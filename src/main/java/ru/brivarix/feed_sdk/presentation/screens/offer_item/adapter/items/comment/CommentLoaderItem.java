package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

/**
 * The row of an offer with comments enabled and none yet.
 */
public class CommentLoaderItem extends AdapterItemBase {

    @Override
    public int getViewKind() {
        return 120;
    }
}
