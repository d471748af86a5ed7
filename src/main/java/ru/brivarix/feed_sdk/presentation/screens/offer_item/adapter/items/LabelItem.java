package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

/**
 * The promo code row; the code is copied on tap.
 */
public class LabelItem extends AdapterItemBase {
    private final String text;

    public LabelItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getViewKind() {
        return 170;
    }
}
