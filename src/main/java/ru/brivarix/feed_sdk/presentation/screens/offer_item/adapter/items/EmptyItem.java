package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

/**
 * The first row of an offer without a background image (small header).
 */
public class EmptyItem extends AdapterItemBase {

    @Override
    public int getViewKind() {
        return 190;
    }
}
