package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

/**
 * A group title row.
 */
public class TextItem extends AdapterItemBase {
    private final String text;

    public TextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getViewKind() {
        return 160;
    }
}
