package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

/**
 * The divider under a comment preview that shows all comments.
 */
public class CommentFooterItem extends AdapterItemBase {

    @Override
    public int getViewKind() {
        return 132;
    }
}
