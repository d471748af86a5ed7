package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

/**
 * The first row of an offer with a background image: space over the header image.
 */
public class SpacerItem extends AdapterItemBase {

    @Override
    public int getViewKind() {
        return 165;
    }
}
