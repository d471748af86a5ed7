/*
 * Immutable title and subtitle pair that ItemViewFactory renders as ShowMoreItem. Neither value is
 * checked, so either may be null.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.text;

import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;

public class TextPairItem extends BaseItem {
    private final String title;
    private final String subtitle;

    public TextPairItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

}
