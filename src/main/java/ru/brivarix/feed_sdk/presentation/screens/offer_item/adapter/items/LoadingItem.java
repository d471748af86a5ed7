package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

/**
 * The divider row that closes an offer whose comments are disabled.
 */
public class LoadingItem extends AdapterItemBase {

    @Override
    public int getViewKind() {
        return 130;
    }
}
