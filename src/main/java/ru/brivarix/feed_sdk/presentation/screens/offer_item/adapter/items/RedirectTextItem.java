package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;

/**
 * A redirect shown as a text link: its text and text colour.
 */
public class RedirectTextItem extends AdapterItemBase {
    private final String text;
    private final String textColor;

    public RedirectTextItem(String text, String textColor) {
        this.text = text;
        this.textColor = textColor;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    @Override
    public int getViewKind() {
        return 135;
    }
}
