package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

/**
 * The row that tells how many more comments there are.
 */
public class CommentCountItem extends AdapterItemBase {
    private final int count;

    public CommentCountItem(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int getViewKind() {
        return 110;
    }
}
