package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

/**
 * The "more comments" row under a comment preview that does not show them all.
 */
public class CommentHeaderItem extends AdapterItemBase {

    @Override
    public int getViewKind() {
        return 115;
    }
}
